/*
 * Loads the user's orders from the order endpoint, shows them in a nested list, and deletes one
 * after the user confirms in a dialog. The overridden init hooks split the setup: initContentView
 * sets the layout and registers a payment broadcast receiver, initView binds the list to its
 * adapter, and initData sends the list request. Replies come back through onRequestSuccess, which
 * tells list replies from delete replies by their tag string. A list reply refills the shared
 * orders collection, and a delete reply removes selectedOrder from it. A pay_success broadcast
 * reloads the list, and onDestroy unregisters the receiver.
 */
package com.peltebex.wedqq.serviceorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceorder.adapter.OrderListAdapter;
import com.peltebex.wedqq.serviceorder.bean.MyOrderBean;
import com.peltebex.wedqq.serviceorder.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseActivity {

    /**
     * Tag passed to HttpRequest and compared with the url argument of onRequestSuccess to route
     * the list reply; it is a routing key, not an address.
     */
    public static final String EXTRA_ORDER_DATA_TAG = "request_my_order_data";
    /**
     * Routing tag for the delete reply, matched in onRequestSuccess the same way as the list tag.
     */
    public static final String REQUEST_DELETE_ORDER_TAG = "request_delete_order";
    /**
     * The adapter holds this same list instance, so it is only changed in place (clear, addAll,
     * remove) and never reassigned; a new list would not reach the adapter.
     */
    private List<OrderBean> orders = new ArrayList<>();
    private NestListView orderListView;
    private RelativeLayout emptyLayout;
    /**
     * Order last picked for deletion; the delete reply reads it to know which row to drop, and a
     * later pick before that reply replaces it.
     */
    private OrderBean selectedOrder;
    private OrderListAdapter orderAdapter;
    /**
     * Created on first registration; null means no receiver has been registered yet.
     */
    private MyOrderPayReceiver payReceiver;

    /**
     * overridePendingTransition must come right after startActivity so the slide animation applies
     * to this launch.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyOrderActivity.class));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        orderListView = (NestListView) findViewById(R.id.lv_my_order);
        emptyLayout = ((RelativeLayout) findViewById(R.id.layout_network_no_order));
        // The adapter reads from orders directly, so changes to that list appear after
        // notifyDataSetChanged.
        orderAdapter = new OrderListAdapter(this, orders);
        orderListView.setAdapter(orderAdapter);
        // A tap on an order does not open it; it remembers the item and asks whether to delete it.
        orderAdapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(OrderBean item, int position) {
                selectedOrder = item;
                confirmDelete(item.id);
            }
        });
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Registered here and released in onDestroy, so the receiver lives as long as the
        // activity.
        registerPayReceiver();
    }

    /**
     * A null data or lists leaves the screen as it is; an empty list shows the state layout's
     * empty view without touching orders; otherwise the rows are replaced.
     */
    private void renderOrders(@NonNull MyOrderBean result) {
        if (result.data != null && result.data.lists != null) {
            if (result.data.lists.size() == 0) {
                stateLayout.showEmpty(R.string.no_order, R.drawable.img_no_orders, R.string.no_order_content);
            } else {
                // Clear then addAll keeps the list instance the adapter was given.
                orders.clear();
                orders.addAll(result.data.lists);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * orderId is final so both anonymous callbacks can capture it; the first callback starts the
     * delete, the second only closes the dialog.
     */
    private void confirmDelete(final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.l(R.color.app_title_bg_color)
                .O(R.color.app_title_bg_color)
                .b(true)
                .d(false)
                .c(true)
                .a((CharSequence) "")
                .c("")
                .e("")
                .B(R.color.app_title_bg_color)
                .x(R.color.app_title_bg_color)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This only schedules the delete, so the dialog closes right away and the
                        // request goes out later.
                        deleteOrderAfterDelay(orderId);
                        dialog.dismiss();
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.h();
        builder.i();
    }

    /**
     * The loading dialog shows at once and the delete is sent 500 ms later; new Handler() binds to
     * the calling thread's looper, here the main thread from the dialog callback. A null or empty
     * id skips the request.
     */
    private void deleteOrderAfterDelay(final String orderId) {
        this.showLoadingDialog("", true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    requestDelete(orderId);
                }
            }
        }, 500);
    }

    /**
     * The order id becomes a URL path segment on MY_ORDER_URL; the reply is parsed as MyOrderBean
     * and comes back under REQUEST_DELETE_ORDER_TAG.
     */
    private void requestDelete(String orderId) {
        final HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", orderId).build();
        HttpRequest.getInstance(this).request(2005, 4001, REQUEST_DELETE_ORDER_TAG, entity, ApiUrls.MY_ORDER_URL, MyOrderBean.class, this);
    }

    /**
     * Same endpoint and reply type as the delete, with no parameters; only the first numeric code
     * and the tag differ.
     */
    private void requestOrderList() {
        final HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.getInstance(this).request(2001, 4001, EXTRA_ORDER_DATA_TAG, entity, ApiUrls.MY_ORDER_URL, MyOrderBean.class, this);
    }

    /**
     * Every reply goes to the base handler first, then is routed by tag; iRet "1" counts as
     * success and any other value shows the server's info text.
     */
    @Override
    public void onRequestSuccess(String url, int flag, String info, BaseHaloBean returnData) {
        super.onRequestSuccess(url, flag, info, returnData);
        if (url.equals(EXTRA_ORDER_DATA_TAG)) {
            MyOrderBean result = (MyOrderBean) returnData;
            if (result!=null){
                if ("1".equals(result.iRet)) {
                    renderOrders(result);
                } else {
                    ToastUtil.show(this, result.info);
                }
            }
        } else if (url.equals(REQUEST_DELETE_ORDER_TAG)) {
            dismissLoadingDialog();
            if ("1".equals(returnData.iRet)) {
                // The row removed is the one chosen in the dialog, not one named in the reply;
                // List.remove finds it by equals.
                if (selectedOrder != null && orders.size() > 0) {
                    orders.remove(selectedOrder);
                    ToastUtil.show(this, returnData.info);
                    orderAdapter.notifyDataSetChanged();
                    // After the last order is removed, the empty layout is shown directly, unlike
                    // the list path, which uses stateLayout.
                    if (orders.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                ToastUtil.show(this, returnData.info);
            }
        }
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        ((TextView) this.findViewById(R.id.topBarCenterTitle)).setText("");
    }

    @Override
    public void initData() {
        super.initData();
        requestOrderList();
    }

    /**
     * The null check makes repeated calls register only once; both pay_success and pay_failed are
     * routed through BroadcastManager.
     */
    protected void registerPayReceiver() {
        if (payReceiver == null) {
            payReceiver = new MyOrderPayReceiver();
            final List<String> types = new ArrayList<>();
            types.add("pay_success");
            types.add("pay_failed");
            BroadcastManager.getInstance().registerReceiver(this, types, payReceiver);
        }
    }

    protected void unregisterPayReceiver() {
        if (payReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, payReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
    }

    /**
     * A non-static inner class, so it can call requestOrderList on the enclosing activity;
     * pay_success reloads the list from the server, and pay_failed leaves the screen as it is.
     */
    class MyOrderPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("pay_success")) {
                requestOrderList();
            } else if (action.equals("pay_failed")) {

            }
        }
    }
}
