/*
 * Lists the user's orders and lets each one be deleted after confirmation. requestNetData shows
 * the loading view and fetches the whole list in one request. The response, matched by tag in
 * onRequestSuccess, is kept in orderData and shown by refreshOrderList, either as items or as an
 * empty state. An item's delete click opens a confirm dialog whose OK button calls deleteOrder.
 * After a 500 ms delay, deleteOrder sends a delete request to the same order URL with the id as a
 * URL part, and a successful result reloads the list through loadData. Pull-to-refresh and
 * load-more are switched off.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.licheng.usercenter.binder.MyOrderLcItemViewBinder;
import com.peltebex.wedqq.licheng.usercenter.bean.MyOrderDeleteBean;
import com.peltebex.wedqq.licheng.usercenter.bean.MyOrderLcBean;
import com.peltebex.wedqq.licheng.usercenter.bean.MyOrderLcItem;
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

@NBSInstrumented
public class MineOrderLcListActivity extends HaloBaseRecyclerActivity {

    /**
     * Tag for the list request; onRequestSuccess switches on it.
     */
    private static final String REQUEST_ORDER_DATA_TAG = "request_order_data";

    /**
     * Last successful list response; replaced on each success and read only by refreshOrderList.
     */
    private MyOrderLcBean orderData;

    public static void start(Activity activity) {
        ActivityLauncher.start(activity, new Intent(activity, MineOrderLcListActivity.class), true);
    }

    /**
     * Left empty; refresh and load-more are disabled in initView.
     */
    @Override
    public void onRefreshData() {
    }

    @Override
    public void onLoadMoreData() {
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_order_list);
    }


    @Override
    public void initView() {
        super.initView();
        // The whole list comes in one request, so neither pull-down refresh nor loading further
        // pages is offered.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("我的订单");
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        requestOrderData();
    }

    private void requestOrderData() {
        // No parameters are added; the request carries only the endpoint and the mode codes.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        HttpRequest.with(getActivity()).requestWithMode(2001, 4001, 3002, 5002, REQUEST_ORDER_DATA_TAG, entity, ApiUrls.MY_ORDER, MyOrderLcBean.class, this);
    }

    private void refreshOrderList() {
        // Without data, nothing changes here, so whatever view was showing, such as the loading
        // view, stays.
        if (orderData == null || orderData.data == null) return;
        // The content view is shown first and is then replaced by the empty state when the list
        // has no entries.
        showContentView();
        if (orderData.data.lists.size() == 0) {
            mStateLayout.showEmpty(R.string.no_null, R.drawable.icon_nodata, R.string.no_data);
            showNoDataView();
            return;
        }
        addItems(orderData.data.lists);
        notifyItemsChanged();
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // Only MyOrderLcItem rows are registered, and the binder's delete callback passes just the
        // order id on to the confirm dialog.
        adapter.register(MyOrderLcItem.class, new MyOrderLcItemViewBinder().setOnDeleteClickListener(new MyOrderLcItemViewBinder.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(final MyOrderLcItem item) {
                showDeleteConfirm(item.id);
            }
        }));
    }

    private void showDeleteConfirm(final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // With autoDismiss(false) the dialog stays open after a button press, so both callbacks
        // dismiss it themselves; back and taps outside still cancel it.
        builder.contentColorRes(R.color.app_title_bg_color)
                .widgetColorRes(R.color.app_title_bg_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title((CharSequence) "确定删除该订单吗？")
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .positiveColorRes(R.color.app_theme_color)
                .negativeColorRes(R.color.app_theme_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The delete starts before the dialog closes; deleteOrder shows its own
                        // progress dialog.
                        deleteOrder(orderId);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void deleteOrder(final String orderId) {
        showProgressDialog("正在删除请稍等···", true);
        // The Handler posts to the current thread's looper, here the UI thread, so the request
        // starts there 500 ms after the progress dialog appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or null id sends no request.
                if (!TextUtils.isEmpty(orderId)) {
                    requestDeleteOrder(orderId);

                }
            }
        }, 500);
    }

    private MyOrderDeleteBean deleteResult;

    private static final String REQUEST_DELETE_ORDER_TAG = "request_delete_order";

    private void requestDeleteOrder(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .build();
        // Uses the same MY_ORDER URL as the list, but with a different first code and the id in
        // the URL; the response is parsed as MyOrderDeleteBean.
        HttpRequest.with(this).request(2005, 4001, REQUEST_DELETE_ORDER_TAG, entity, ApiUrls.MY_ORDER, MyOrderDeleteBean.class, this);
    }

    @Override
    public void onRequestSuccess(String t, int id, String requestUrl, BaseHaloBean result) {
        super.onRequestSuccess(t, id, requestUrl, result);
        // Responses are told apart by tag; any other tag gets only the base handling.
        switch (t) {
            case REQUEST_ORDER_DATA_TAG:
                // "1".equals also copes with a null iRet, treating it as failure.
                if ("1".equals(result.iRet)) {
                    this.orderData = (MyOrderLcBean) result;
                    refreshOrderList();
                } else {
                    // The toast uses the application context, so it does not depend on this
                    // activity's window.
                    ToastUtil.show(PelteBexApplication.getAppContext(), result.info);
                }
                break;
            case REQUEST_DELETE_ORDER_TAG:
                // A delete result hides the progress dialog and shows the server message; the list
                // is reloaded when the delete succeeds.
                hideProgressDialog();
                if ("1".equals(result.iRet)) {
                    loadData();
                }
                ToastUtil.show(this, result.info);
                break;
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after it, as in the other lifecycle hooks.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
