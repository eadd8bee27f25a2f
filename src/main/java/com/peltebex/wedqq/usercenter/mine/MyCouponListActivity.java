/*
 * Lists the user's coupons once per screen load. requestNetData shows the loading view and sends
 * one request. onRequestSuccess keeps a reply whose iRet is "1" in couponBean, and bindCoupons
 * turns it into list items drawn by CouponItemBinder or into the empty state. Any other iRet, and
 * a reply with no data, end in showNoCouponsView. Refresh and load more are switched off in
 * initData, so onRefresh and onLoadMore are left empty.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.usercenter.mine.binder.CouponItemBinder;
import com.peltebex.wedqq.usercenter.mine.bean.MineCouponBean;
import com.peltebex.wedqq.usercenter.mine.bean.MineCouponItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import com.peltebex.app.util.ToastUtil;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 我的优惠券页面
 */
@NBSInstrumented
public class MyCouponListActivity extends HaloBaseRecyclerActivity {
    /**
     * Sent with the request and matched in onRequestSuccess to route the reply; both uses must
     * share this constant.
     */
    private static final String requestCardInfoTag = "REQUEST_CARD_INFO";
    public NBSTraceUnit traceUnit;
    /**
     * Set only by a reply with iRet "1"; null before that.
     */
    private MineCouponBean couponBean;

    public static void start(Activity activity) {
        Intent it = new Intent(activity, MyCouponListActivity.class);
        ActivityLauncher.startActivity(activity, it, true);
    }

    private void requestCouponList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The reply is parsed as MineCouponBean and delivered back to this activity's
        // onRequestSuccess or onRequestFailed with requestCardInfoTag.
        HttpRequest.with(getActivity()).request(2001, 4001, 3002, 5002, requestCardInfoTag,
                entity, ApiUrls.MINE_COUPON_URL, MineCouponBean.class, this);
    }

    private void bindCoupons() {
        // If data is null, the empty state replaces the loading view shown in requestNetData.
        if (couponBean != null && couponBean.data != null) {
            // showContentView runs before either branch so the loading view is gone whether items
            // or the empty state follow.
            showContentView();
            // A list of size 0 counts as no coupons and gets the same empty state as a missing
            // data block.
            if (couponBean.data.list.size() == 0) {
                mStateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
                hideRefreshLayout();
            } else {
                // The list is handed over first and the change notice follows, so the redraw sees
                // the new coupons.
                setItems(couponBean.data.list);
                notifyItemsChanged();
            }
        } else {
            showNoCouponsView();
        }
    }

    /**
     * Used for missing data and for a reply whose iRet is not "1"; content is shown before the
     * empty state, and then the refresh layout is hidden.
     */
    private void showNoCouponsView() {
        showContentView();
        mStateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
        hideRefreshLayout();
    }

    /**
     * 注册列表Item
     */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // Only MineCouponItem has a binder, so list entries must be of that class.
        adapter.register(MineCouponItem.class, new CouponItemBinder());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initData() {
        super.initData();
        //设置标题
        mTopBarCenterTitle.setText("我的优惠券");
        // Both gestures are switched off, matching the empty onRefresh and onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupon);
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view is shown before the request; the reply handling replaces it with
        // content or with the empty state.
        showLoadingView();
        requestCouponList();
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, url, bean);
        switch (tag) {
            case requestCardInfoTag:
                // Any iRet other than "1" shows bean.info as a toast and then the empty state,
                // without touching couponBean.
                if ("1".equals(bean.iRet)) {
                    // The cast holds because the request named MineCouponBean as its reply class.
                    couponBean = (MineCouponBean) bean;
                    bindCoupons();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showNoCouponsView();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int id, String url, BaseHaloBean bean) {
        super.onRequestFailed(tag, id, url, bean);
        // With a null bean no toast is shown; only super.onRequestFailed runs.
        if (bean != null) {
            ToastUtil.show(getContext(), bean.info);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing brackets super.onCreate, starting before it and ending after it.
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
        // Each override keeps the superclass call between its instrumentation hooks; onStop
        // reports before super and has no end hook.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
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

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }


}
