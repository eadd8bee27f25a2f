/*
 * Lists marriage registration offices near the user's stored location in the base class's recycler
 * list. requestNetData shows the loading view and posts the region code, latitude and longitude
 * from LocationStore to ApiUrls.MARRY_OFFICE. The reply arrives in onRequestSuccess under
 * REQUEST_TAG, which replaces the list contents. register binds each MarryOfficeItem to
 * MarryOfficeItemBinder. With pull-to-refresh and load-more off, each requestNetData call loads
 * one page.
 */
package com.peltebex.wedqq.knowledge.weddingtool;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.knowledge.weddingtool.binder.MarryOfficeItemBinder;
import com.peltebex.wedqq.knowledge.weddingtool.bean.MarryOfficeBean;
import com.peltebex.wedqq.knowledge.weddingtool.bean.MarryOfficeItem;
import com.peltebex.wedqq.location.data.LocationStore;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 婚姻登记处
 */
@NBSInstrumented
public class MarryOfficeActivity extends HaloBaseRecyclerActivity {
    /**
     * Tag that onRequestSuccess switches on; it must be the same string handed to HttpRequest in
     * requestMarryOffice.
     */
    private static final String REQUEST_TAG = "REQUEST_MARRY_OFFICE";

    public NBSTraceUnit traceUnit;

    /**
     * Holds the last successful response after its list has been added to the adapter.
     */
    private MarryOfficeBean officeBean;

    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, MarryOfficeActivity.class);
        ActivityLauncher.start(mContext, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_marry_office);
    }

    @Override
    public void initView() {
        super.initView();

        mTopBarCenterTitle.setText("婚姻登记处");

        // With both gestures off, the only load is the one started through requestNetData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        // Passes false, so the third code sent is 3002 rather than 3001; progress on this path
        // comes from showLoadingView.
        requestMarryOffice(false);
    }

    private void requestMarryOffice(boolean showDialog) {
        // The location values are read at request time, so a location change between calls changes
        // the next request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("region_code", LocationStore.get("hladcode"))
                .add("lat", LocationStore.get("latitude"))
                .add("lng", LocationStore.get("longitude"))
                .build();

        // The numeric codes are passed to HttpRequest unchanged; the reply is typed as
        // MarryOfficeBean and comes back to this activity's callbacks.
        HttpRequest.with(getActivity())
                .request(2001, 4002,
                        showDialog ? 3001 : 3002,
                        5004,
                        REQUEST_TAG,
                        entity, ApiUrls.MARRY_OFFICE, MarryOfficeBean.class, this);


    }


    @Override
    public void register(MultiTypeAdapter adapter) {
        // Rows of type MarryOfficeItem are drawn by MarryOfficeItemBinder; an item type with no
        // registration here has no binder.
        adapter.register(MarryOfficeItem.class, new MarryOfficeItemBinder());
    }

    @Override
    public void onRequestSuccess(String requestCode, int rspCode, String msg, BaseHaloBean baseHaloBean) {
        // The base handling runs first, then only REQUEST_TAG replies are handled below; other
        // tags do nothing here.
        super.onRequestSuccess(requestCode, rspCode, msg, baseHaloBean);
        switch (requestCode) {
            case REQUEST_TAG:
                // The content view is shown before iRet is checked, so loading ends for both
                // success and error replies, and the error branch then switches to the no-network
                // view.
                showContentView();
                if ("1".equals(baseHaloBean.iRet)) {
                    officeBean = (MarryOfficeBean) baseHaloBean;
                    // Old rows are cleared first, so a repeat request replaces the list instead of
                    // appending to it.
                    clearData();

                    // With a null list nothing below runs: no empty view, no notifyDataChanged and
                    // no end-of-list marker.
                    if (officeBean.data.list != null) {
                        if (officeBean.data.list.size() == 0) {
                            // Zero offices shows the empty-state view; notifyDataChanged still
                            // runs so the adapter reflects the cleared rows.
                            mStateLayout.showEmptyView(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
                        } else {
                            addData(officeBean.data.list);
                        }
                        notifyDataChanged();
                        // Marks the list as complete, since the reply is a single page.
                        showNoMoreData();//没有下一页了
                    }
                } else {
                    // Any iRet other than "1" toasts the server's info text and shows the
                    // no-network view.
                    ToastUtil.show(PelteBexApplication.getInstance(), baseHaloBean.info);
                    showNoNetworkView();
                }
                break;
        }

    }

    /**
     * Both first-load hooks are empty; the loading and content views are driven by requestNetData
     * and onRequestSuccess.
     */
    @Override
    public void onFirstLoadStart() {

    }

    @Override
    public void onFirstLoadEnd() {

    }

    /**
     * Tracing starts before super.onCreate and ends after it, as in the other activities.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Stop reports to the state monitor before super.onStop, pairing with the started call in
     * onStart.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
