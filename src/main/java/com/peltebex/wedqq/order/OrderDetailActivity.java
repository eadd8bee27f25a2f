/*
 * Renders one order passed in through the launching intent and lets the user pay it through
 * Alipay. initView reads the order, and setupTopBar hands it to fillOrder, which sets the status
 * header, the four item lists, the text rows and the pay button. Confirming the pay dialog sends a
 * pay request; a successful response's payload goes to PayTask on a worker thread, and the outcome
 * returns to the main thread through payHandler. When that status is "9000" the order detail is
 * fetched again, and fillOrder runs a second time on the fresh data.
 */
package com.peltebex.wedqq.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity;
import com.peltebex.wedqq.order.adapter.OrderAdditionAdapter;
import com.peltebex.wedqq.order.adapter.OrderDiscountAdapter;
import com.peltebex.wedqq.order.adapter.OrderGoodsAdapter;
import com.peltebex.wedqq.order.adapter.OrderPayRecordAdapter;
import com.peltebex.wedqq.order.bean.OrderBean;
import com.peltebex.wedqq.order.bean.OrderDetailBean;
import com.peltebex.wedqq.order.bean.PayBean;
import com.peltebex.wedqq.order.dialog.PayDialog;
import com.peltebex.wedqq.pay.alipay.PayResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import library.view.scrollview.ElasticScrollView;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 订单详情页
 */

public class OrderDetailActivity extends BaseActivity {
    /**
     * Request code start3 launches with; MyOrderActivity matches it in onActivityResult to decide
     * whether to reload its list.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 0x2017;
    /**
     * Tags sent with each request and switched on in onResult to tell the detail response from the
     * pay response.
     */
    private static final String REQUEST_ORDER_DETAIL = "request_order_detail";
    private static final String REQUEST_ORDER_PAY = "request_order_pay";
    /**
     * Intent extra key written by start3 and read back in initView.
     */
    private static final String ORDER_BEAN_KEY = "order_bean";
    /**
     * Message.what value the payment thread sends and payHandler matches.
     */
    private static final int MSG_PAY_RESULT = 0x001;

    /**
     * Id of the order last shown by fillOrder; the pay dialog's confirm handler sends it with the
     * pay request.
     */
    private String orderId;
    private ElasticScrollView scrollView;
    private LinearLayout bottomLayout;
    private OrderHeadView headView;
    private View divider;
    private TextView totalPriceText;
    private TextView banquetTimeText;
    private TextView banquetAddressText;
    private TextView messageText;
    private TextView makeOrderTimeText;
    private TextView orderSnoText;
    private ImageView discountImage;
    private TextView toBePaidText;
    private TextView recordText;
    private TextView originalPriceText;
    private TextView payButton;

    private NestListView orderList;
    private NestListView additionList;
    private NestListView discountList;
    private NestListView payRecordList;
    private OrderGoodsAdapter goodsAdapter;
    /**
     * These item lists belong to this activity and are shared by reference with their adapters, so
     * fillOrder refills them in place and notifies instead of creating new lists.
     */
    private List<OrderBean.OrderBeanDataInfo> goodsData = new ArrayList<>();
    private OrderAdditionAdapter additionAdapter;
    private List<OrderBean.OrderBeanDataAddition> additionData = new ArrayList<>();
    private OrderDiscountAdapter discountAdapter;
    private List<OrderBean.OrderBeanDataDiscount> discountData = new ArrayList<>();
    private OrderPayRecordAdapter payRecordAdapter;
    /**
     * Order taken from the intent; refreshed detail data does not replace it, so the post-payment
     * refresh always uses its id.
     */
    private OrderBean order;
    private List<OrderBean.OrderBeanPayRecord> payRecordData = new ArrayList<>();
    private String orderSerial;

    /**
     * 传递订单对象来启动
     *
     * @param activity
     */
    public static void start3(Activity activity, OrderBean orderBean) {
        Intent starter = new Intent(activity, OrderDetailActivity.class);
        starter.putExtra(ORDER_BEAN_KEY, orderBean);
        // startActivityForResult lets the caller's onActivityResult see this screen finish under
        // REQUEST_CODE_ORDER_DETAIL.
        activity.startActivityForResult(starter, REQUEST_CODE_ORDER_DETAIL);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = (ElasticScrollView) findViewById(R.id.etScrollview);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        headView = (OrderHeadView) findViewById(R.id.order_head_view);
        divider = findViewById(R.id.them_line);
        totalPriceText = (TextView) findViewById(R.id.tv_order_total_price);
        banquetTimeText = (TextView) findViewById(R.id.tv_banquet_time);
        banquetAddressText = (TextView) findViewById(R.id.tv_banquet_address);
        messageText = (TextView) findViewById(R.id.tv_message);
        makeOrderTimeText = (TextView) findViewById(R.id.tv_make_order_time);
        orderSnoText = (TextView) findViewById(R.id.tv_order_sno);
        toBePaidText = (TextView) findViewById(R.id.tv_to_be_paid);
        recordText = (TextView) findViewById(R.id.tv_record);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        payButton = (TextView) findViewById(R.id.tv_pay);
        discountImage = (ImageView) findViewById(R.id.image_discount);


        orderList = (NestListView) findViewById(R.id.nl_order);
        additionList = (NestListView) findViewById(R.id.nl_addition);
        discountList = (NestListView) findViewById(R.id.nl_discount);
        payRecordList = (NestListView) findViewById(R.id.nl_pay_record);
        /**
         * 商品
         */
        goodsAdapter = new OrderGoodsAdapter(this, goodsData);
        /**
         * 加项
         */
        additionAdapter = new OrderAdditionAdapter(this, additionData);
        /**
         * 减免
         */
        discountAdapter = new OrderDiscountAdapter(this, discountData);
        /**
         * 付款记录
         */
        payRecordAdapter = new OrderPayRecordAdapter(this, payRecordData);

        orderList.setAdapter(goodsAdapter);
        additionList.setAdapter(additionAdapter);
        discountList.setAdapter(discountAdapter);
        payRecordList.setAdapter(payRecordAdapter);

        // Read here so that fillOrder, called from setupTopBar, has the order; this depends on
        // initView running before setupTopBar.
        order = (OrderBean) getIntent().getSerializableExtra(ORDER_BEAN_KEY);
    }

    @Override
    public void setupTopBar() {
        super.setupTopBar();
        TextView titleText = (TextView) findViewById(R.id.top_bar_title);
        titleText.setText("");
        fillOrder(order);
    }

    private void fillOrder(OrderBean originOrder) {
        // With no order nothing is filled, and the scroll view keeps the visibility it has in the
        // layout.
        if (originOrder == null) return;
        /**
         * 填充数据
         */
        orderId=originOrder.id;

        String status = originOrder.status;
        String amount1 = originOrder.amount_step_1;
        String amount2 = originOrder.amount_step_2;
        String amount3 = originOrder.amount_step_3;


        // Each status picks which stage amount the header and bottom bar show: for status "1",
        // both the header and the original-price text get amount_step_2. Status "3" hides the
        // bottom bar and passes no amount, and other values change neither. status must be
        // non-null, since switching on a null String throws.
        switch (status) {
            case "0":
                headView.setStatus(status, amount1);
                bottomLayout.setVisibility(View.VISIBLE);
                toBePaidText.setText("");
                originalPriceText.setText("" + amount1);
                break;
            case "1":
                headView.setStatus(status, amount2);
                bottomLayout.setVisibility(View.VISIBLE);
                toBePaidText.setText("");
                originalPriceText.setText("" + amount2);
                break;
            case "2":
                headView.setStatus(status, amount3);
                bottomLayout.setVisibility(View.VISIBLE);
                toBePaidText.setText("" + amount3);
                originalPriceText.setText("" + amount3);

                break;
            case "3":
                // isShown is also false when any ancestor is hidden, and in that case the bar's
                // own visibility is left as it was.
                if (bottomLayout.isShown()) {
                    bottomLayout.setVisibility(View.GONE);
                }
                headView.setStatus(status, null);
                break;
        }


        // A null list keeps the previous rows, while an empty list clears them.
        if (originOrder.goods != null) {
            goodsData.clear();
            goodsData.addAll(originOrder.goods);
            goodsAdapter.notifyDataSetChanged();
        }


        // The divider follows whether additions exist; the addition list itself stays visible and,
        // on null, keeps its old rows.
        if (originOrder.addition != null) {
            if (!divider.isShown()) {
                divider.setVisibility(View.VISIBLE);
            }
            additionData.clear();
            additionData.addAll(originOrder.addition);
            additionAdapter.notifyDataSetChanged();
        } else {
            divider.setVisibility(View.GONE);
        }

        // Same pattern for discounts, with the discount image toggled in place of the divider.
        if (originOrder.discount != null) {
            if (!discountImage.isShown()) {
                discountImage.setVisibility(View.VISIBLE);
            }
            discountData.clear();
            discountData.addAll(originOrder.discount);
            discountAdapter.notifyDataSetChanged();
        } else {
            discountImage.setVisibility(View.GONE);
        }

        String totalPrice = originOrder.amount;
        String banquetTime = originOrder.marry_date;
        String banquetAddress = originOrder.place;
        String message = originOrder.remark;
        String makeOrderTime = originOrder.create_time;
        String orderSno = originOrder.order_no;
        // Blank or null fields keep whatever text the view already has, so a refreshed order with
        // an empty field still shows the previous value.
        setTextIfNotEmpty(totalPriceText, totalPrice);
        setTextIfNotEmpty(banquetTimeText, banquetTime);
        setTextIfNotEmpty(banquetAddressText, banquetAddress);
        setTextIfNotEmpty(messageText, message);
        setTextIfNotEmpty(makeOrderTimeText, makeOrderTime);
        setTextIfNotEmpty(orderSnoText, orderSno);

        // Payment records come from amount_step, and recordText is shown or hidden in step with
        // them.
        if (originOrder.amount_step != null) {
            if (!recordText.isShown()) {
                recordText.setVisibility(View.VISIBLE);
            }
            payRecordData.clear();
            payRecordData.addAll(originOrder.amount_step);
            payRecordAdapter.notifyDataSetChanged();
        } else {
            recordText.setVisibility(View.GONE);
        }

        // Made visible at the end of every fill, including the refill after payment.
        scrollView.setVisibility(View.VISIBLE);

        // Set on every fill; each call replaces the previous listener, so the button never ends up
        // with two handlers.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                PayDialog payDialog = new PayDialog(OrderDetailActivity.this, null, R.layout.dailog_pay, new PayDialog.PayDialogListener() {
                    @Override
                    public void onConfirm(PayDialog dialog) {
                        // No pay request goes out without an id, but the dialog is dismissed
                        // either way.
                        if (!TextUtils.isEmpty(orderId)) {
                            requestPay("1", orderId);
                        }
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onCancel(PayDialog dialog) {
                        dialog.dismissDialog();
                    }
                });
                payDialog.showDialog(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
            }
        });


    }

    /**
     * Leaves the view untouched for null or empty input instead of clearing it.
     */
    private void setTextIfNotEmpty(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    /**
     * No request is made at start; the screen relies on the intent's order until a payment
     * succeeds.
     */
    @Override
    public void initData() {
        super.initData();
    }

    private void requestOrderDetail(String orderId) {
        RequestParams params = new RequestParams().put("", "").build();
        // Passes the order id to requestWithPath; the response is routed to onResult under
        // REQUEST_ORDER_DETAIL.
        HttpRequest.getInstance(this).requestWithPath(REQUEST_ORDER_DETAIL, params, ApiConfig.ORDER_DETAIL_URL, OrderDetailBean.class, this, "", orderId);
    }

    /**
     * 发起 请求 付款
     */
    private void requestPay(String pay_type, String orderId) {
        RequestParams params = new RequestParams().put("", "").build();
        // The order id and the "pay" action go to requestWithPathAction together with the order
        // endpoint under BASE_URL.
        HttpRequest.getInstance(this).requestWithPathAction(REQUEST_ORDER_PAY, params, ApiConfig.BASE_URL + "/v1/order", PayBean.class, this, "", orderId, "pay");
    }

    @Override
    public void onResult(String tag, int iRequestCode, String strResult, BaseHaloBean baseHaloBean) {
        super.onResult(tag, iRequestCode, strResult, baseHaloBean);
        switch (tag) {
            case REQUEST_ORDER_DETAIL:
                OrderDetailBean orderDetailBean = (OrderDetailBean) baseHaloBean;
                // A null detail bean is ignored; iRet "1" refills the screen from its data, and
                // anything else shows the server's info.
                if (orderDetailBean!=null){
                    if ("1".equals(orderDetailBean.iRet)) {
                        fillOrder(orderDetailBean.data);

                    }else {
                        ToastUtil.show(this,orderDetailBean.info);
                    }
                }
                break;
            case REQUEST_ORDER_PAY:
                PayBean payBean = (PayBean) baseHaloBean;
                // iRet "1" with a non-empty payload starts payment, and "0" shows the server's
                // message; any other iRet does nothing.
                if (payBean.iRet.equals("1")) {
                    final String payInfo = payBean.data;
                    if (!TextUtils.isEmpty(payInfo)) {
                        // PayTask.payV2 blocks until the payment flow finishes, so it runs on a
                        // separate thread instead of the main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask payTask = new PayTask(OrderDetailActivity.this);
                                Map<String, String> map = payTask.payV2(payInfo, true);
                                Log.i("", map.toString());
                                // The result map is posted to payHandler, so the toast and any
                                // follow-up request run on the main thread.
                                Message message = new Message();
                                message.what = MSG_PAY_RESULT;
                                message.obj = map;
                                payHandler.sendMessage(message);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                } else if (payBean.iRet.equals("0")) {
                    ToastUtil.show(this, payBean.info);
                }
                break;
        }
    }

    /**
     * Created during field initialization, which for an activity happens on the main thread, so
     * the no-argument Handler binds to the main looper and handleMessage runs there.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();


                    // Only status "9000" takes the success branch and triggers a reload; every
                    // other status goes to the else branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(OrderDetailActivity.this, "");
                        //刷新订单详情
                        if (order != null && !TextUtils.isEmpty(order.id)) {
                            requestOrderDetail(order.id);
                        }
                    } else {
                        ToastUtil.show(OrderDetailActivity.this, "");
                    }
                    break;
            }
        }
    };


}
