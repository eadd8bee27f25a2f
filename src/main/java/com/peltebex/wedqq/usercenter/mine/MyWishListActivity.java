/*
 * Lists MyWishItem entries once per screen load. requestNetData shows the loading view and sends
 * one request. onRequestSuccess keeps a reply whose iRet is "1" in wishBean, and bindWishes turns
 * it into items drawn by WishItemBinder or into a wish-specific empty state. A reply with any
 * other iRet only shows a toast and the content view. Refresh and load more are switched off in
 * initView, leaving onRefresh and onLoadMore empty.
 */
package com.peltebex.wedqq.usercenter.mine;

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
import com.peltebex.wedqq.usercenter.mine.binder.WishItemBinder;
import com.peltebex.wedqq.usercenter.mine.bean.MyWishBean;
import com.peltebex.wedqq.usercenter.mine.bean.MyWishItem;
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
 * 我的心愿单页面
 */
@NBSInstrumented
public class MyWishListActivity extends HaloBaseRecyclerActivity {


    /**
     * Routes the reply in onRequestSuccess; the request and the switch must use this same
     * constant.
     */
    private static final String requestWishInfoTag = "REQUEST_WISH_INFO";
    public NBSTraceUnit traceUnit;
    /**
     * Holds the last reply with iRet "1"; null until one arrives.
     */
    private MyWishBean wishBean;
    //进入我的心愿单界面
    public static void start(Context context) {
        // Takes any Context rather than an Activity and launches a bare Intent through
        // ActivityLauncher.
        ActivityLauncher.startActivity(context,new Intent(context, MyWishListActivity.class),true);

    }
    /*
     * http请求：心愿单
     * */
    private void requestWishList() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // The reply is parsed as MyWishBean and comes back to this activity tagged
        // requestWishInfoTag.
        HttpRequest.with(getActivity()).request(2001, 4001
                , 3002, 5002, requestWishInfoTag,
                entity, ApiUrls.MY_WISH_URL, MyWishBean.class, this);
    }
    /**
     * 显示列表
     */
    private void bindWishes() {
        // When wishBean or its data is null nothing changes here, so the screen stays as it was.
        if (wishBean != null && wishBean.data != null) {
            showContentView();
            // Emptiness is judged by data.total rather than by the list size; total 0 shows the
            // my_image_wish_blank image and no_data_wish text instead of the generic no-data ones.
            if (wishBean.data.total == 0) {
                mStateLayout.showEmpty(R.string.no_null, R.drawable.my_image_wish_blank, R.string.no_data_wish);
                hideRefreshLayout();
            } else {
                // Items are set before the change notice so the redraw shows the new entries.
                setItems(wishBean.data.list);
                notifyItemsChanged();
            }
        }
    }
    /**
     * 列表 注册Item
     * */
    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // Only MyWishItem has a binder, so every list entry must be of that class.
        adapter.register(MyWishItem.class, new WishItemBinder());
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wish);

    }
    /**
     * 设置标题
     */
    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("心愿单");
    }
    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // refreshLayout is configured after super.initView, and disabling both gestures matches
        // the empty onRefresh and onLoadMore below.
        super.initView();
        //禁止刷新
        refreshLayout.setEnableRefresh(false);
        //禁止加载更多
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {

    }
    /**
     * 请求网络数据
     * 显示列表
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        // The loading view covers the screen until a successful response with data, or a response
        // with an error status, arrives.
        showLoadingView();
        requestWishList();
    }
    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, url, bean);
        switch (tag) {
            case requestWishInfoTag:
                // For any other iRet, bean.info is shown as a toast and showContentView removes
                // the loading view with no items bound; wishBean keeps its previous value.
                if ("1".equals(bean.iRet)) {
                    // The cast relies on the request having named MyWishBean as its reply class.
                    wishBean =(MyWishBean)bean;
                   bindWishes();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    showContentView();
                }
        }

    }

    @Override
    public void onRequestFailed(String tag, int id, String url, BaseHaloBean bean) {
        super.onRequestFailed(tag, id, url, bean);
        // A null bean means no toast; only super.onRequestFailed runs.
        if (bean != null) ToastUtil.show(getContext(), bean.info);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the span covers the base
        // class creation.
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
        // As in onResume and onStart, the superclass call stays between begin and end hooks;
        // onStop reports first and has no end hook.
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
