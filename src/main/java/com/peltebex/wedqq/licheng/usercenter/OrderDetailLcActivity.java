/*
 * Shows one order's details as a list and lets the user pay the outstanding instalment.
 * requestNetData fetches the detail for the id passed in the Intent, and onRequestSuccess hands
 * the result by tag to showOrder. showOrder rebuilds the list rows and the bottom pay bar, fills
 * the shared fields orderId, payment and payRecordId, and binds the pay button. A pay click sends
 * a pay request, and its response either starts the Alipay flow through AlipayUtil or opens
 * PayWebViewActivity for QR payment. Results come back through the AlipayUtil callback or a
 * "pay_success"/"pay_failed" broadcast, and a success reloads the detail; a payment can start only
 * after showOrder has filled those fields.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.pay.alipay.AlipayUtil;
import com.peltebex.app.callback.PayCallback;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.licheng.usercenter.adapter.binder.OrderInfoViewBinder;
import com.peltebex.wedqq.licheng.usercenter.adapter.binder.OrderPayRecordViewBinder;
import com.peltebex.wedqq.licheng.usercenter.adapter.binder.OrderTopViewBinder;
import com.peltebex.wedqq.licheng.usercenter.bean.PayBean;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderBean;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderDetailBean;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderInfoData;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderPayRecordData;
import com.peltebex.wedqq.licheng.usercenter.bean.order.OrderTopData;
import com.peltebex.wedqq.common.BroadcastManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import network.NetworkUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 订单详情页面
 */
@NBSInstrumented
public class OrderDetailLcActivity extends HaloBaseHttpAppActivity {
    /**
     * Request code passed to startActivityForResult in start, so the calling activity can
     * recognise this screen's result in onActivityResult.
     */
    public static final int REQUEST_CODE = 8215;
    /**
     * start writes the same literal "order_id", and initView reads it back through this key.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    /**
     * Tags that onRequestSuccess and onRequestFailed switch on to tell the detail request from the
     * pay request.
     */
    private static final String REQUEST_ORDER_DETAIL = "request_order_detail";
    private static final String REQUEST_ORDER_PAY = "request_order_pay";

    public NBSTraceUnit traceUnit;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private LinearLayoutManager layoutManager;
    private LinearLayout bottomLayout; //底部金额和按钮布局
    private HLTextView payButton; //去付款按钮
    private HLTextView toBePaidView; //待付款的金额
    private HLTextView toBePaidStepView; //阶段金额的总金额
    private HLTextView originalPriceView; //原始订金的金额

    private String orderId; //订单号
    private String payment; //支付方式
    private String payRecordId; //支付记录id
    /**
     * Created lazily by registerPayReceiver; a non-null value means it is registered, which
     * unregisterPayReceiver relies on.
     */
    private PayResultReceiver payResultReceiver;

    /**
     * Read once in initView. It is separate from orderId, which comes from the server response; if
     * it is null, requestNetData sends no detail request.
     */
    private String intentOrderId; //从上个界面传递过来的订单ID

    /**
     * Started for a result rather than with plain startActivity, with a slide-in-from-right
     * transition.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderDetailLcActivity.class);
        intent.putExtra("order_id", orderId);
        activity.startActivityForResult(intent, REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    //文字不为空时才设置
    private void setTextIfNotEmpty(TextView textView, String text) {
        // A null or empty value leaves the view's previous text in place, so a refresh with a
        // missing field keeps showing the old figure.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * A null order returns before the list is touched. Rows are rebuilt in a fixed order: top
     * summary, order info, then the pay-record row only when amount_step is non-empty. For
     * example, an order with an empty amount_step shows two rows.
     */
    private void showOrder(OrderBean data) {
        if (data == null) return;
        //刷新时先清空旧的条目
        items.clear();
        OrderTopData orderTopData = new OrderTopData();
        orderTopData.goods = data.goods;
        orderTopData.discount = data.discount;
        orderTopData.addition = data.addition;
        orderTopData.addition = data.addition;//附加说明
        orderTopData.amount = data.amount;//总金额
        items.add(orderTopData);

        OrderInfoData orderInfoData = new OrderInfoData();
        orderInfoData.marry_date = data.marry_date;
        orderInfoData.place = data.place;
        orderInfoData.remark = data.remark; // 备注
        orderInfoData.create_time = data.create_time; //下单时间
        orderInfoData.order_no = data.order_no; //订单号
        items.add(orderInfoData);

        if (!ListUtils.isEmpty(data.amount_step)) {
            OrderPayRecordData orderPayRecordData = new OrderPayRecordData();
            orderPayRecordData.amount_step = data.amount_step;
            items.add(orderPayRecordData);
        }

        // Kept in a field because the pay click and requestPay read it later, after this method
        // has returned.
        orderId = data.id;
        String status = data.status;
        // The pay block supplies the status, the amounts and the payment method that drive the
        // bottom bar and the pay button.
        String payStatus = data.pay.status; //支付的状态
        String payAmountTotal = data.pay.pay_total; //本次应付金额
        String payStep = data.pay.step; //第几笔款
        String payAmount = data.pay.amount; //本次付款
        //如果是订单已支付
        if ("1".equals(payStatus)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            setTextIfNotEmpty(toBePaidView, payAmount);
            // Step "2" becomes "(2)". The wrapped string is never empty, so this view is updated
            // on every refresh.
            setTextIfNotEmpty(toBePaidStepView, "(" + payStep + ")");
            setTextIfNotEmpty(originalPriceView, payAmountTotal + "");
        }
        // Stored in fields so the click listener and the later pay response read the values from
        // the latest refresh, not values captured at binding time.
        payment = data.pay.payment; //将支付方式纳为全局
        payRecordId = data.pay.id; // 支付记录ID
        //点击去付款按钮
        payButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //订单号和支付方式都不为空时才去付款
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payment)) {
                    //显示加载动画
                    showTranLoadingDialog();
                    //设置不可再点击
                    payButton.setEnabled(false);
                    //进行请求付款
                    requestPay(payment, orderId);
                }
            }
        });
        // A full refresh is used because items was cleared and rebuilt above.
        adapter.notifyDataSetChanged();
    }

    //请求网络: 请求订单详情
    private void requestOrderDetail(String orderId) {
        // Appends the order id to ORDER_URL. The response is parsed as OrderDetailBean and
        // delivered to this activity's callbacks under REQUEST_ORDER_DETAIL.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", orderId).build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_DETAIL, entity, ApiUrls.ORDER_URL, OrderDetailBean.class, this);
    }

    //请求网络：请求支付
    private void requestPay(String payment, String orderId) {
        // The click has already shown the loading dialog and disabled the button. The offline
        // branch must undo both, because no response will arrive to do it.
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The order id and "pay" are appended to ORDER_URL, and the payment method is sent as
            // a parameter. The reply is parsed as PayBean.
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", orderId)
                    .addUrlPart("pay")
                    .add("payment", payment)
                    .build();
            HttpRequest.getInstance(this).request(2002, 4001, REQUEST_ORDER_PAY, entity, ApiUrls.ORDER_URL, PayBean.class, this);
        } else {
            hideTranLoadingDialog();
            payButton.setEnabled(true);
            ToastUtil.showToast(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        }
    }

    /**
     * 注册支付广播接收器
     */
    protected void registerPayReceiver() {
        // The null check prevents registering a second receiver if setView runs again.
        if (payResultReceiver == null) {
            payResultReceiver = new OrderDetailLcActivity.PayResultReceiver();
            // 订阅发送的消息
            List<String> broadcasts = new ArrayList<>();
            broadcasts.add("pay_success");
            broadcasts.add("pay_failed");
            // Subscribes to both actions that PayWebViewActivity broadcasts after checking a QR
            // payment.
            BroadcastManager.getInstance().registerReceiver(this, broadcasts, payResultReceiver);
        }
    }

    /**
     * 接收支付结果广播的广播接收器
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On success the detail is reloaded, so the bottom bar reflects the new pay status. On
            // failure only a toast is shown.
            String action = intent.getAction();
            switch (action) {
                case "pay_success":
                    //支付成功后刷新页面
                    OrderDetailLcActivity.this.requestNetData();
                    ToastUtil.showToast(OrderDetailLcActivity.this, "");
                    break;
                case "pay_failed":
                    ToastUtil.showToast(OrderDetailLcActivity.this, "");
                    break;
            }
        }
    }

    /**
     * 取消广播接收
     */
    protected void unregisterPayReceiver() {
        // Does nothing if registerPayReceiver was never called.
        if (payResultReceiver != null)
            BroadcastManager.getInstance().unregisterReceiver(this, payResultReceiver);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("");
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        super.initView();
        // If the layout has no RecyclerView, the binders are never registered and no rows appear.
        // The bottom bar views are still looked up below.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_order_detail);
        adapter = new MultiTypeAdapter();
        if (recyclerView != null) {
            layoutManager = new LinearLayoutManager(this);
            //设置为垂直布局，这也是默认的
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            //设置布局管理器
            recyclerView.setLayoutManager(layoutManager);
            //设置增加或删除条目的动画
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);

            //关联数据项和 View
            adapter = new MultiTypeAdapter();
            adapter.register(OrderTopData.class, new OrderTopViewBinder());
            adapter.register(OrderInfoData.class, new OrderInfoViewBinder());
            adapter.register(OrderPayRecordData.class, new OrderPayRecordViewBinder());
            // The adapter holds this same items instance, so showOrder can clear and refill it and
            // then call notifyDataSetChanged.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        toBePaidView = (HLTextView) findViewById(R.id.tv_to_be_paid);
        toBePaidStepView = (HLTextView) findViewById(R.id.tv_to_be_paid_step);
        originalPriceView = (HLTextView) findViewById(R.id.tv_original_price);
        payButton = (HLTextView) findViewById(R.id.tv_pay);
        //接收从上个Aty发送过来的订单ID
        intentOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing instrumentation wraps each lifecycle callback with begin and end markers around
        // the super call.
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(bundle);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        // The receiver is removed here so that a late broadcast cannot call requestNetData on a
        // destroyed screen.
        super.onDestroy();
        //注销支付的广播
        unregisterPayReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestFailed(String tag, int code_status, String result, BaseHaloBean bean) {
        // Only pay failures are handled here: the dialog is hidden and the button re-enabled so
        // the user can try again. Detail failures go to the base class.
        switch (tag) {
            case REQUEST_ORDER_PAY:
                //隐藏加载动画
                hideTranLoadingDialog();
                //让付款的按钮可以被再次点击
                payButton.setEnabled(true);
                break;
            default:
                super.onRequestFailed(tag, code_status, result, bean);
                break;
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code_status, String result, BaseHaloBean bean) {
        // The base class sees every response before the tag-specific handling below.
        super.onRequestSuccess(tag, code_status, result, bean);
        switch (tag) {
            case REQUEST_ORDER_DETAIL:
                OrderDetailBean data = (OrderDetailBean) bean;
                // A null bean returns silently, leaving the screen as it was.
                if (data == null) return;
                // iRet "1" shows the order; any other value shows the server's info message and
                // leaves the list unchanged.
                if ("1".equals(data.iRet)) {
                    showOrder(data.data);
                } else {
                    ToastUtil.showToast(this, data.info);
                }
                break;
            case REQUEST_ORDER_PAY:
                //如果可以接收到支付的状态
                PayBean payBean = (PayBean) bean;
                // The button and the dialog are reset before the result is inspected, so every
                // branch below leaves the button usable.
                payButton.setEnabled(true); //让按钮可以点击
                hideTranLoadingDialog();
                //服务器返回正确的支付网址
                if (bean.iRet.equals("1")) {
                    if (payBean == null || payBean.data == null) {
                        return;
                    } else {
                        //如果json数据中含有支付的链接
                        String payUrl = payBean.data.pay_url;
                        //并且支付的链接不为空
                        if (!TextUtils.isEmpty(payUrl)) {
                            //根据服务器返回的支付方式，跳转到相应的页面去支付
                            switch (payment) {
                                case "alipay":
                                    //支付宝的方式
                                    AlipayUtil.pay(this, payUrl, new PayCallback() {
                                        @Override
                                        public void onPaySuccess(String payResult) {
                                            //支付宝支付成功
                                            OrderDetailLcActivity.this.requestNetData();
                                            ToastUtil.showToast(OrderDetailLcActivity.this, "");
                                        }

                                        @Override
                                        public void onPayFailed(String payResult) {
                                            //支付宝支付失败
                                            ToastUtil.showToast(OrderDetailLcActivity.this, "");
                                        }

                                        @Override
                                        public void onPayCancel(String payResult) {
                                            //您已取消支付
                                            ToastUtil.showToast(OrderDetailLcActivity.this, "");
                                        }
                                    });
                                    break;
                                case "alipay_qr":
                                    //支付宝二维码支付，打开支付网页
                                    PayWebViewActivity.start(this, payUrl, "", payRecordId);
                                    break;
                            }

                        }
                    }
                } else {
                    //服务返回错误信息:提示没有支付链接
                    ToastUtil.showToast(this, payBean.info);
                    //请求失败重新点击去付款以获取数据
                    payButton.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            if (!TextUtils.isEmpty(intentOrderId)) {
                                requestOrderDetail(intentOrderId);
                            } else {
                                ToastUtil.showToast(OrderDetailLcActivity.this, "");
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());

        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * The receiver stays registered through onStop until onDestroy, so a broadcast sent while
     * PayWebViewActivity is in front still reaches this screen.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }

    /**
     * 请求网络中的数据
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        //如果有 Intent 订单号请求订单的详情
        if (intentOrderId != null) {
            requestOrderDetail(intentOrderId);
        }
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Registering here keeps the receiver active from setup until onDestroy, which covers the
        // whole time the payment web page is open.
        setContentView(R.layout.activity_order_detail_lc);
        //进行广播注册
        registerPayReceiver();
    }

}
