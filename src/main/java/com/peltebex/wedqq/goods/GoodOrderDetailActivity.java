/*
 * Shows one shop order in detail: a header with a status banner, the recipient, the address and a
 * payment countdown, then the ordered goods and one cost row in a list, plus two bottom buttons
 * whose labels and actions depend on the order status. The order id comes from a passed order
 * object or from a plain id extra. refreshData fetches the detail, and onRequestSuccess routes
 * each reply by its tag to refreshOrderData, which rebuilds the list and calls showOrderStatus. A
 * cancel, delete or confirm click goes through a confirmation dialog and a short delay before its
 * request is sent, and the reply returns through the same tag dispatch. A broadcast receiver
 * registered at content creation triggers reloads when an order change or a payment result is
 * reported.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.countdownview.CountdownView;
import com.peltebex.app.stepview.HorizontalStepView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.base.HaloBaseRecyclerActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.bean.CostOrderDetailBean;
import com.peltebex.wedqq.goods.bean.CreateOrderBeanData;
import com.peltebex.wedqq.goods.bean.GoodPayOrderBean;
import com.peltebex.wedqq.goods.bean.MyOrderItemBean;
import com.peltebex.wedqq.goods.helper.GoodsListHelper;
import log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.time.TimeUtil;
import library.util.JsonUtil;
import library.app.base.util.ClickUtils;
import util.ListUtils;
import com.peltebex.app.util.ViewUtil;

/**
 * 我的订单详情
 */

public class GoodOrderDetailActivity extends HaloBaseRecyclerActivity {
    /**
     * Tags are passed with every HttpRequest call and handed back to onRequestSuccess and
     * onRequestError, where a switch on them picks the handler. Duplicate values would not compile
     * as case labels there.
     */
    public static final String REQUEST_ADD_PURCHASE = "request_add_purchase";
    private static final String REQUEST_PURCHASE_CAR_LIST = "request_purchase_car_list";
    /**
     * Intent extra keys. Each start overload sets one of them, and initData checks the order
     * object first and reads the plain id only when that object is absent.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_ORDER_INFO = "order_info";
    public static final String REQUEST_ORDER_DETAIL_DATA = "request_order_detail_data";
    public static final String REQUEST_DELETE_ORDER = "request_delete_order";
    public static final String REQUEST_CANCEL_ORDER = "request_cancel_order";
    public static final String REQUEST_CONFIRM_DETAIL = "request_confirm_detail";
    private LinearLayout llPayStatus;
    private LinearLayout llWaitPay;
    private TextView tvStatus;
    private TextView tvPayTime;
    private TextView tvRecipients;
    private TextView tvReceiveAddress;
    private CountdownView countdownView;
    private View headerView;
    private LinearLayout bottomLayout;
    private TextView cancelButton;
    private TextView seeOrderButton;
    /**
     * Created once by addChangeListener. The null check there keeps a repeated call from
     * registering a second receiver.
     */
    private OrderChangeReceiver receiver;
    private HorizontalStepView stepView;
    private String pendingAction;
    private String pendingOrderId;
    /**
     * Id used by every request. initData sets it, and a changed-order broadcast can replace it, so
     * later reloads fetch the new order.
     */
    private String orderId;
    /**
     * Set only when the screen was opened with the order object. The pay button of an unpaid order
     * does nothing while this is null.
     */
    private CreateOrderBeanData orderInfo;
    /**
     * At most one timer runs at a time. showOrderStatus cancels the old one before making a new
     * one, and the timer is also cancelled after a delete or cancel succeeds and in onDestroy, so
     * its onFinish does not start another reload there.
     */
    private CountDownTimer countDownTimer;


    /**
     * Opens the screen with the full order object, which supplies the id and also enables the pay
     * button. initData reads it back with getSerializableExtra.
     */
    public static void start(Activity mActivity, CreateOrderBeanData orderInfo) {
        Intent intent = new Intent(mActivity, GoodOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO, orderInfo);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    /**
     * Opens the screen with only an id. orderInfo stays null on this path, so paying from here has
     * no effect.
     */
    public static void start(Activity mActivity, String orderId) {
        Intent intent = new Intent(mActivity, GoodOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    /**
     * The header views must be bound here, before any reply arrives, because showOrderStatus
     * writes to them.
     */
    @Override
    public void initViews() {
        super.initViews();
        bottomLayout = ViewUtil.findView(rootView, R.id.llBottom);
        cancelButton = ViewUtil.findView(rootView, R.id.tvCancel);
        seeOrderButton = ViewUtil.findView(rootView, R.id.tvSeeOrder);
        // The detail is one fixed page, so pull-to-refresh and load-more are both off. Reloads
        // come only through refreshData.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The content view is passed only to supply layout params. The false flag keeps the header
        // unattached, so it is added to the list alone.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_order_detail_title, (ViewGroup) findViewById(android.R.id.content), false);
        recyclerView.addHeaderView(headerView);
        bindViews(headerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.f6f6f6));
        // The helper configures the adapter before it is attached to the list.
        GoodsListHelper.registerOrderDetailItems(adapter, this);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View headerView) {
        llPayStatus = ViewUtil.findView(headerView, R.id.llPayStatus);
        llWaitPay = ViewUtil.findView(headerView, R.id.llWaitPay);
        tvStatus = ViewUtil.findView(headerView, R.id.tvStatus);
        tvPayTime = ViewUtil.findView(headerView, R.id.tvPayTime);
        countdownView = ViewUtil.findView(headerView, R.id.countdownView);
        tvRecipients = ViewUtil.findView(headerView, R.id.tvRecipients);
        tvReceiveAddress = ViewUtil.findView(headerView, R.id.tvReceiveAddress);

    }


    /**
     * The receiver is registered as soon as the content is set up. It stays registered until
     * onDestroy removes it.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_good_order_detail);
        addChangeListener();
    }

    /**
     * Every request of this screen reports here. The base class runs first, then the tag chooses
     * the branch. A reply counts as successful only when iRet equals the string "1"; any other
     * value shows the server's info text.
     */
    @Override
    public void onRequestSuccess(String tag, int code, String url, BaseHaloBean info) {
        super.onRequestSuccess(tag, code, url, info);
        switch (tag) {
            case REQUEST_ORDER_DETAIL_DATA:
                if ("1".equals(info.iRet)) {
                    // This cast holds because requestOrderDetail asks for GoodPayOrderBean as its
                    // response class.
                    GoodPayOrderBean bean = (GoodPayOrderBean) info;
                    refreshOrderData(bean);
                } else {
                    ToastUtil.show(this, info.info);
                }
                break;
            case REQUEST_DELETE_ORDER:
                dismissProgress();
                // Re-enables the button that requestDeleteOrder disabled, whatever the outcome.
                cancelButton.setEnabled(true);
                if ("1".equals(info.iRet)) {
                    // Tells list screens to reload, because this order has just been removed.
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearorder_list_is_changed");
                    ToastUtil.show(this, info.info);
                    // Stop the countdown before closing so its onFinish does not call refreshData
                    // after finish.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    finish();
                } else {
                    ToastUtil.show(this, info.info);
                }
                break;
            case REQUEST_CANCEL_ORDER:
                dismissProgress();
                // Unlike delete, a successful cancel keeps the screen open and reloads it. The
                // header then switches to the cancelled layout and buttons.
                cancelButton.setEnabled(true);
                if ("1".equals(info.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearorder_list_is_changed");
                    ToastUtil.show(this, info.info);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    refreshData();
                } else {
                    ToastUtil.show(this, info.info);
                }
                break;
            case REQUEST_CONFIRM_DETAIL:
                // On success the order list is notified and the screen closes.
                seeOrderButton.setEnabled(true);
                if ("1".equals(info.iRet)) {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearorder_list_is_changed");
                    ToastUtil.show(this, info.info);
                    finish();
                } else {
                    ToastUtil.show(this, info.info);
                }
                break;
            // Only a failure shows anything, using the application context for the toast.
            case REQUEST_PURCHASE_CAR_LIST:
                dismissProgress();
                if (!"1".equals(info.iRet)) {
                    ToastUtil.show(PelteBexApplication.getInstance(), info.info);
                }
                break;
            // After the items are re-added to the cart, the purchase screen opens and the list
            // screens are told to refresh.
            case REQUEST_ADD_PURCHASE:
                dismissProgress();
                if ("1".equals(info.iRet)) {
                    PurchaseGoodsActivity.start(this);
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_bearorder_list_is_changed");
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), info.info);
                }
                break;
        }
    }

    /**
     * Both buttons are re-enabled first, so a failed request does not leave either one disabled.
     * Only the detail request goes on to the base class's error handling. The three action
     * requests show a network-error toast instead.
     */
    @Override
    public void onRequestError(String tag, int code, String message, BaseHaloBean info) {
        cancelButton.setEnabled(true);
        seeOrderButton.setEnabled(true);
        switch (tag) {
            case REQUEST_ORDER_DETAIL_DATA:
                super.onRequestError(tag, code, message, info);
                break;
            case REQUEST_DELETE_ORDER:
            case REQUEST_CANCEL_ORDER:
            case REQUEST_CONFIRM_DETAIL:
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
            case REQUEST_PURCHASE_CAR_LIST:
                // Only this tag dismisses the progress dialog on error.
                dismissProgress();
                break;
        }
    }

    /**
     * A passed order object wins over a plain id extra. If neither is present, orderId stays null
     * and refreshData sends nothing.
     */
    @Override
    public void initData() {
        super.initData();
        titleText.setText("我的订单");
        orderInfo = (CreateOrderBeanData) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
        if (orderInfo != null) {
            orderId = orderInfo.id;
        } else {
            orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        }
    }

    /**
     * Called from several places: after a successful cancel, when the countdown ends, and for each
     * broadcast the receiver handles. An empty id skips the request, so the screen keeps its
     * current content.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (!TextUtils.isEmpty(orderId)) {
            requestOrderDetail(orderId);
        }
    }

    /**
     * A reply with null data or an empty goods list changes nothing: the header and the rows keep
     * their previous content.
     */
    private void refreshOrderData(GoodPayOrderBean bean) {
        if (bean.data != null && !ListUtils.isEmpty(bean.data.goods)) {
            showOrderStatus(bean);
            // The list is rebuilt from scratch on each reload, so repeated refreshes do not stack
            // duplicate rows.
            dataList.clear();
            // Flags the final goods item so its row can be drawn as the last one. The index size
            // minus one is valid because the list was just checked to be non-empty.
            bean.data.goods.get(bean.data.goods.size() - 1).isLast = true;
            dataList.addAll(bean.data.goods);

            String created_at = bean.data.created_at;//下单时间
            String order_no = bean.data.order_no;
            String amount = bean.data.amount;
            String price = bean.data.price;
            String freight = bean.data.freight;
            // The cost summary is added after all goods as the final row. For example, three goods
            // give four rows below the header.
            CostOrderDetailBean costBean = new CostOrderDetailBean(created_at, order_no, amount, price, freight);
            dataList.add(costBean);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the header and sets up both bottom buttons for the current status string. Each call
     * replaces the buttons' listeners, so only the actions of the latest status remain. A status
     * outside "0" to "5" matches no case and leaves the earlier texts and listeners in place.
     */
    private void showOrderStatus(GoodPayOrderBean bean) {
        String status = bean.data.status;//待支付：0，待发货：1，已发货：2，交易成功：3，交易关闭：4，交易取消：5
        String address_name = bean.data.address_name;
        String address_phone = bean.data.address_phone;
        String address = bean.data.address;
        //电话号码 从第四位起，共4位用*代替
        if (!TextUtils.isEmpty(address_phone) && address_phone.length() > 6) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < address_phone.length(); i++) {
                char c = address_phone.charAt(i);
                // Indices 3 to 6 inclusive become stars. For example, "12345678901" turns into
                // "123****8901".
                if (i >= 3 && i <= 6) {
                    builder.append('*');
                } else {
                    builder.append(c);
                }
            }
            // The name and the masked phone are separated by two tab characters.
            tvRecipients.setText(address_name + "\t\t" + builder.toString());
        }
        ViewUtil.setText(tvReceiveAddress, address);
        // exp_time is in seconds, so it is multiplied by 1000L, which keeps the product in long
        // arithmetic. An expiry 900 s from now gives a diffTime of about 900000 ms, which is a
        // 15-minute countdown.
        long endTime = bean.data.exp_time * 1000L;
        long currentTime = System.currentTimeMillis();
        long diffTime = endTime - currentTime;
        switch (status) {
            case "0":
                llWaitPay.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                llPayStatus.setBackgroundResource(R.drawable.payment);
                tvStatus.setText("等待付款");
                // Cancel any running timer first. Otherwise each reload of an unpaid order would
                // leave one more timer writing into tvPayTime.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                //创建定时器对象,毫秒为单位
                countDownTimer = new CountDownTimer(diffTime, 1000) {

                    @Override
                    public void onFinish() {//倒计时完成后调用该方法
                        // When the time runs out the detail is fetched again, so the header shows
                        // whatever status the server now reports.
                        refreshData();
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {//每隔一定时间间隔调用一次该方法
                        double d = (double) millisUntilFinished;
                        // Each tick writes the remaining milliseconds into the pay-time text,
                        // formatted by TimeUtil.
                        String time = TimeUtil.formatCountdown((long) d);
                        tvPayTime.setText(time);
                    }
                };
                countDownTimer.start();
                cancelButton.setText("取消订单");
                seeOrderButton.setText("立即付款");
                cancelButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setBackgroundResource(R.drawable.shape_edit);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click within 800 ms of the previous one is ignored, so a double tap
                        // opens only one dialog. Every button below uses the same guard.
                        if (!ClickUtils.isFastClick(800)) {
                            showConfirmDialog("确定取消该订单吗?", REQUEST_CANCEL_ORDER, orderId);
                        }
                    }
                });
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            // Paying needs the order object. When the screen was opened with only
                            // an id, the click does nothing.
                            if (orderInfo != null) {
                                PayCenterActivity.start(GoodOrderDetailActivity.this, orderInfo);
                            }
                        }
                    }
                });
                break;
            // Awaiting shipment offers no actions, so the bottom bar and the countdown row are
            // both hidden.
            case "1":
                llWaitPay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                llPayStatus.setBackgroundResource(R.drawable.paywait);
                tvStatus.setText("等待发货");
                break;
            // Shipped: the left button opens logistics tracking, and the right one asks through
            // the dialog before confirming receipt.
            case "2":
                llWaitPay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                llPayStatus.setBackgroundResource(R.drawable.paydelivered);
                tvStatus.setText("商家已发货");
                cancelButton.setText("追踪物流");
                seeOrderButton.setText("确认收货");
                cancelButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setBackgroundResource(R.drawable.shape_edit);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            TrackingLogisticsActivity.start(GoodOrderDetailActivity.this, "0");
                        }
                    }
                });
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            showConfirmDialog("是否要确认收货", REQUEST_CONFIRM_DETAIL, orderId);
                        }
                    }
                });
                break;
            // Completed: both buttons are gray. The left one re-adds this order's goods to the
            // cart, and the right one opens tracking for this order id.
            case "3":
                llWaitPay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                llPayStatus.setBackgroundResource(R.drawable.paysuccess);
                tvStatus.setText("交易成功");
                cancelButton.setText("再次购买");
                seeOrderButton.setText("物流追踪");
                cancelButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setTextColor(Color.parseColor("#666666"));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            // The listener keeps the bean of the reply that set it, so it re-adds
                            // the goods as of the latest load.
                            addToCart(bean.data.goods);
                        }
                    }
                });
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            TrackingLogisticsActivity.start(GoodOrderDetailActivity.this, orderId);
                        }
                    }
                });
                break;
            // Closed: the left button buys again as in the completed state, and the right one
            // deletes the order after confirmation.
            case "4":
                llWaitPay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                llPayStatus.setBackgroundResource(R.drawable.payclose);
                tvStatus.setText("交易关闭");
                cancelButton.setText("再次购买");
                seeOrderButton.setText("删除订单");
                cancelButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setTextColor(Color.parseColor("#666666"));
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            showConfirmDialog("确定删除该订单吗", REQUEST_DELETE_ORDER, orderId);
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            addToCart(bean.data.goods);
                        }
                    }
                });
                break;

            // Cancelled: the two buttons swap roles compared with the closed state, so the left
            // one deletes and the right one buys again.
            case "5":
                llWaitPay.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                llPayStatus.setBackgroundResource(R.drawable.payclose);
                tvStatus.setText("交易取消");
                cancelButton.setText("删除订单");
                seeOrderButton.setText("再次购买");
                cancelButton.setBackgroundResource(R.drawable.shape_gray_edit);
                seeOrderButton.setBackgroundResource(R.drawable.shape_edit);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            showConfirmDialog("确定删除该订单吗", REQUEST_DELETE_ORDER, orderId);
                        }
                    }
                });
                seeOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!ClickUtils.isFastClick(800)) {
                            addToCart(bean.data.goods);
                        }
                    }
                });
                break;
        }


    }

    /**
     * Builds and shows a confirmation dialog with the given message. The first callback passed
     * hands the action to runActionAfterDelay and then dismisses the dialog; the second callback
     * only dismisses it. The action is one of the request tags, and it chooses which request is
     * finally sent.
     */
    private void showConfirmDialog(final String message, final String action, final String orderId) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.l(R.color.app_theme_main_color)
                .O(R.color.app_theme_main_color)
                .b(true)
                .d(false)
                .c(false)
                .a(message)
                .c("确定")
                .e("取消")
                .B(R.color.app_theme_main_color)
                .x(R.color.app_theme_main_color)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        runActionAfterDelay(message, action, orderId);
                        dialog.dismiss();
                    }
                })
                .b(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                });
        builder.h().show();
    }

    /**
     * Copies each ordered item into a fresh bean that holds only the fields used here, serialises
     * the list to JSON and sends it as a single goods parameter. The reply arrives under
     * REQUEST_ADD_PURCHASE, where the progress shown first is dismissed.
     */
    private void addToCart(List<MyOrderItemBean> orderGoods) {
        showProgress("正在加入购物车,请稍等...");
        List<MyOrderItemBean> goods = new ArrayList<>();
        for (int i = 0; i < orderGoods.size(); i++) {
            MyOrderItemBean gadBean = new MyOrderItemBean();
            gadBean.id = orderGoods.get(i).id;
            gadBean.goods_id = orderGoods.get(i).goods_id;
            gadBean.goods_name = orderGoods.get(i).goods_name;
            gadBean.sell_price = orderGoods.get(i).sell_price;
            gadBean.goods_cover = orderGoods.get(i).goods_cover;
            // The order item stores the quantity as goods_num, while the cart bean reads it from
            // num.
            gadBean.num = orderGoods.get(i).goods_num;
            gadBean.goods_spec = orderGoods.get(i).goods_spec;
            gadBean.sku = orderGoods.get(i).sku;
            goods.add(gadBean);
        }
        String goodsJson = JsonUtil.toJson(goods);
        Logger.e("goods", "goods:" + goodsJson);
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("goods", goodsJson).build();
        HttpRequest.with(this).request(2002, 4001, REQUEST_ADD_PURCHASE, params, ApiUrls.BASE_URL + "/mapi/licheng/v1/cart/batch", BaseHaloBean.class, this);

    }


    /**
     * Shows a progress message that matches the action, then sends the request 500 ms later. An
     * action other than the three tags shows nothing and sends nothing.
     */
    private void runActionAfterDelay(String message, String action, String orderId) {
        switch (action) {
            case REQUEST_DELETE_ORDER:
                showProgress("正在删除,请稍等···");
                break;
            case REQUEST_CANCEL_ORDER:
                showProgress("正在取消,请稍等···");
                break;
            case REQUEST_CONFIRM_DETAIL:
                showProgress("正在确认,请稍等···");
                break;
        }
        // A Handler made without a Looper posts to the calling thread's looper. Here that is the
        // UI thread running the dialog click, so the request starts on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (action) {
                    case REQUEST_DELETE_ORDER:
                        requestDeleteOrder(orderId);
                        break;
                    case REQUEST_CANCEL_ORDER:
                        requestCancelOrder(orderId);
                        break;
                    case REQUEST_CONFIRM_DETAIL:
                        requestConfirmOrder(orderId);
                        break;
                }
            }
        }, 500);
    }

    /**
     * The cancel button stays disabled until either reply handler enables it again. The id goes
     * into the URL as a path part.
     */
    private void requestDeleteOrder(String orderId) {
        cancelButton.setEnabled(false);
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        HttpRequest.with(this).request(2005, 4001, REQUEST_DELETE_ORDER, params, ApiUrls.BASE_URL + "/mapi/licheng/v1/order", BaseHaloBean.class, this);

    }

    private void requestCancelOrder(String orderId) {
        cancelButton.setEnabled(false);
        // Uses the same order path as the delete and detail requests, with an extra cancel part
        // after the id. The reply comes back under the cancel tag, where the screen reloads on
        // success.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("cancel").add("zhb", "zhb").build();
        HttpRequest.with(this).request(2003, 4001, REQUEST_CANCEL_ORDER, params, ApiUrls.BASE_URL + "/mapi/licheng/v1/order", BaseHaloBean.class, this);
    }

    private void requestConfirmOrder(String orderId) {
        // Unlike the other order calls, this one uses its own configured URL, followed by the id
        // and a confirm part.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", orderId).addUrlPart("confirm").add("zhb", "zhb").build();
        HttpRequest.with(this).request(2003, 4001, REQUEST_CONFIRM_DETAIL, params, ApiUrls.CONFIRM_ORDER_URL, BaseHaloBean.class, this);
    }


    /**
     * The reply is parsed as GoodPayOrderBean, which onRequestSuccess casts back before refreshing
     * the screen.
     */
    private void requestOrderDetail(String orderId) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", orderId).build();
        HttpRequest.with(this).request(2001, 4001, REQUEST_ORDER_DETAIL_DATA, params, ApiUrls.BASE_URL + "/mapi/licheng/v1/order", GoodPayOrderBean.class, this);

    }

    /**
     * A vertical linear layout stacks the header, the goods rows and the cost row from top to
     * bottom.
     */
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * Listens for three actions. The list-changed action this screen sends is not among them, so
     * its own broadcasts do not reload it.
     */
    protected void addChangeListener() {
        if (receiver == null) {
            List<String> list = new ArrayList<>();
            list.add("halo_bearorder_detail_is_changed");
            list.add("halo_beargood_pay_success");
            list.add("halo_beargood_pay_failed");
            receiver = new OrderChangeReceiver();
            BroadcastManager.getInstance().registerReceiver(this, list, receiver);
        }
    }

    /**
     * Unregisters the receiver that addChangeListener created. Does nothing if it was never
     * created.
     */
    protected void removeChangeListener() {
        if (receiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, receiver);
        }
    }

    /**
     * An inner class, so it can set this activity's orderId and call its refreshData.
     */
    class OrderChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A changed-order broadcast may carry a new id as a Serializable under "result". The
            // cast requires that value to be a String.
            if ("halo_bearorder_detail_is_changed".equals(action)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    if (bundle.getSerializable("result") != null) {
                        // Replacing orderId before the reload switches the screen to the broadcast
                        // order.
                        orderId = (String) bundle.getSerializable("result");

                    }
                }
                // Reloads even when no extras are present, using the current id.
                refreshData();
            } else if ("halo_beargood_pay_success".equals(action) || "halo_beargood_pay_failed".equals(action)) {
                //支付成功或者支付失败
                refreshData();
            }
        }
    }

    /**
     * The base teardown runs first, then the receiver is removed and the countdown is stopped, so
     * onFinish does not reload this destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeChangeListener();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
