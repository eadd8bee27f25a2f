/*
 * Shows one order's details and lets the user pay what is still owed. start puts an order id in
 * the intent, initView reads it into argOrderId, and initData requests the detail with it.
 * onRequestSuccess passes the detail reply to bindOrder, which fills the text views, refills four
 * adapter-backed lists and sets the pay button's listener using the payment type and id from the
 * reply. A pay tap requests a payment URL, which AlipayUtil or PayWebViewWebsiteActivity then
 * handles depending on paymentType. A pay_success broadcast makes the screen load the detail
 * again.
 */
package com.peltebex.wedqq.serviceorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.callback.PayCallback;
import com.peltebex.app.pay.alipay.AlipayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceorder.adapter.AdditionAdapter;
import com.peltebex.wedqq.serviceorder.adapter.DiscountAdapter;
import com.peltebex.wedqq.serviceorder.adapter.GoodsAdapter;
import com.peltebex.wedqq.serviceorder.adapter.PayRecordAdapter;
import com.peltebex.wedqq.serviceorder.bean.OrderBean;
import com.peltebex.wedqq.serviceorder.bean.OrderDetailBean;
import com.peltebex.wedqq.serviceorder.bean.PayBean;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import network.NetworkUtil;
import library.app.base.util.ClickUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.view.scrollview.ElasticScrollView;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity {

    /**
     * 订单详情请求码
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 8215;

    /**
     * Routing tags compared with the url argument in onRequestSuccess and onRequestFailed; the
     * switch matches them by exact text.
     */
    private static final String REQUEST_ORDER_DETAIL_TAG = "request_order_detail";
    private static final String REQUEST_ORDER_PAY_TAG = "request_order_pay";
    /**
     * Intent extra key shared by start and initView for the order id.
     */
    private static final String EXTRA_ORDER_ID = "order_id";

    private OrderHeadView headView;
    private NestListView goodsListView;
    private NestListView additionListView;
    private NestListView discountListView;
    private NestListView payRecordListView;
    private ImageView discountImage;
    private TextView totalPriceView;
    private TextView banquetTimeView;
    private TextView bannerAddressView;
    private TextView messageView;
    private TextView makeOrderTimeView;
    private TextView orderNoView;
    private TextView priceView;
    private TextView toBePaidView;
    private TextView toBePaidStepView;
    private TextView recordView;
    private TextView noRecordView;
    private TextView payButton;
    private TextView originalPriceView;
    private LinearLayout bottomLayout;
    private View additionDivider;
    private LinearLayout lineLayout;
    private View priceLine;
    /**
     * Each list below is given to its adapter in initView and refilled in place by bindOrder, so
     * the instances must stay the same.
     */
    private List<OrderBean.OrderBeanDataInfo> goods = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    private List<OrderBean.OrderBeanDataAddition> addition = new ArrayList<>();
    private AdditionAdapter additionAdapter;
    private List<OrderBean.OrderBeanDataDiscount> discount = new ArrayList<>();
    private DiscountAdapter discountAdapter;
    private List<OrderBean.OrderBeanPayRecord> payRecords = new ArrayList<>();
    private PayRecordAdapter payRecordAdapter;
    private ElasticScrollView scrollView;
    private String orderNumber;
    /**
     * Id of the order currently on screen, set by bindOrder and sent with the pay request;
     * argOrderId is the separate id from the launch intent.
     */
    private String orderId;
    private OrderDetailPayReceiver payReceiver;
    /**
     * Payment method of the last bound order; the pay reply is handled by its value, so it must
     * stay set between request and reply.
     */
    private String paymentType;
    /**
     * Passed to the web payment screen on the alipay_qr path.
     */
    private String payId;
    private OrderBean order;
    /**
     * Id from the launch intent, used for the first load, for reloads after pay_success and for
     * the retry tap after a rejected pay request.
     */
    private String argOrderId;

    /**
     * Started for result with REQUEST_CODE_ORDER_DETAIL so the caller's onActivityResult can tell
     * this screen's return apart.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        scrollView = ((ElasticScrollView) findViewById(R.id.etScrollview));
        bottomLayout = ((LinearLayout) findViewById(R.id.ll_bottom));
        headView = ((OrderHeadView) findViewById(R.id.order_head_view));
        additionDivider = findViewById(R.id.them_line);
        lineLayout = (LinearLayout) findViewById(R.id.ll_line);
        priceLine = findViewById(R.id.line_two);
        totalPriceView = ((TextView) findViewById(R.id.tv_order_total_price));
        banquetTimeView = ((TextView) findViewById(R.id.tv_banquet_time));
        bannerAddressView = ((TextView) findViewById(R.id.tv_banquet_address));
        messageView = ((TextView) findViewById(R.id.tv_message));
        makeOrderTimeView = ((TextView) findViewById(R.id.tv_make_order_time));
        orderNoView = ((TextView) findViewById(R.id.tv_order_sno));
        priceView = ((TextView) findViewById(R.id.tv_price));
        toBePaidView = ((TextView) findViewById(R.id.tv_to_be_paid));
        toBePaidStepView = ((TextView) findViewById(R.id.tv_to_be_paid_step));
        recordView = ((TextView) findViewById(R.id.tv_record));
        noRecordView = ((TextView) findViewById(R.id.tv_no_record));
        originalPriceView = ((TextView) findViewById(R.id.tv_original_price));
        payButton = ((TextView) findViewById(R.id.tv_pay));
        discountImage = ((ImageView) findViewById(R.id.image_discount));
        goodsListView = ((NestListView) findViewById(R.id.nl_order));
        additionListView = ((NestListView) findViewById(R.id.nl_addition));
        discountListView = ((NestListView) findViewById(R.id.nl_discount));
        payRecordListView = ((NestListView) findViewById(R.id.nl_pay_record));
        goodsAdapter = new GoodsAdapter(this, goods);
        additionAdapter = new AdditionAdapter(this, addition);
        discountAdapter = new DiscountAdapter(this, discount);
        payRecordAdapter = new PayRecordAdapter(this, payRecords);
        goodsListView.setAdapter(goodsAdapter);
        additionListView.setAdapter(additionAdapter);
        discountListView.setAdapter(discountAdapter);
        payRecordListView.setAdapter(payRecordAdapter);
        // May be null if the intent had no id; initData checks for that and then skips loading.
        argOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered once per activity via the null guard in registerPayReceiver.
        registerPayReceiver();
    }

    /**
     * Fills the whole screen from one order. A null order is ignored; a non-null one is expected
     * to carry its pay object, which is read without a check.
     */
    private void bindOrder(OrderBean data) {
        if (data != null) {
            orderId = data.id;
            String orderStatus = data.status;
            String payStatus;
            String totalAmount;
            String payStep;
            String payTotal;
            payStatus = data.pay.status;
            totalAmount = data.pay.pay_total;
            payStep = data.pay.step;
            payTotal = data.pay.amount;
            // Pay status "1" hides the pay bar; any other value shows the amount due, the step in
            // parentheses and the total. For example, step "deposit" shows as "(deposit)".
            if ("1".equals(payStatus)) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                setTextIfNotEmpty(toBePaidView, "" + payTotal);
                setTextIfNotEmpty(toBePaidStepView, "(" + payStep + ")");
                setTextIfNotEmpty(originalPriceView, totalAmount + "");
            }

            String orderAmount;
            String banquetTime;
            String bannerAddress;
            String message;
            String makeOrderTime;
            String orderNo;
            orderAmount = data.amount;
            banquetTime = data.marry_date;
            bannerAddress = data.place;
            message = data.remark;
            makeOrderTime = data.create_time;
            orderNo = data.order_no;
            // A null goods list keeps the previous rows; a non-null list replaces them.
            if (data.goods != null) {
                goods.clear();
                goods.addAll(data.goods);
                goodsAdapter.notifyDataSetChanged();
            }
            if (data.addition != null) {
                // The addition divider is shown only when extras exist, hidden when the list is
                // null, and left unchanged when the list is empty.
                if (!additionDivider.isShown() && data.addition.size() > 0) {
                    additionDivider.setVisibility(View.VISIBLE);
                }
                addition.clear();
                addition.addAll(data.addition);
                additionAdapter.notifyDataSetChanged();
            } else {
                additionDivider.setVisibility(View.GONE);
            }
            // The price underline width is half the rendered width of the amount plus 39, in
            // pixels; an amount 120 px wide gives 60 + 39 = 99. The new width is written into the
            // existing LayoutParams object.
            if (!TextUtils.isEmpty(orderAmount)) {
                Paint paint = totalPriceView.getPaint();
                float textWidth = paint.measureText(orderAmount);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceLine.getLayoutParams();
                layoutParams.width = (int) (1.0f * textWidth / 2) + 39;
                lineLayout.setVisibility(View.VISIBLE);
            }
            // Any non-null discount list, even an empty one, shows the discount image; null hides
            // it.
            if (data.discount != null) {
                if (!discountImage.isShown()) {
                    discountImage.setVisibility(View.VISIBLE);
                }
                discount.clear();
                discount.addAll(data.discount);
                discountAdapter.notifyDataSetChanged();
            } else {
                discountImage.setVisibility(View.GONE);
            }
            // Values go through setTextIfNotEmpty, so a blank field keeps the text the layout
            // already shows.
            setTextIfNotEmpty(totalPriceView, orderAmount + "");
            setTextIfNotEmpty(banquetTimeView, banquetTime);
            setTextIfNotEmpty(bannerAddressView, bannerAddress);
            setTextIfNotEmpty(messageView, message);
            setTextIfNotEmpty(makeOrderTimeView, makeOrderTime);
            setTextIfNotEmpty(orderNoView, orderNo);
            // The record label needs at least one pay step; an empty or missing list shows the
            // no-record label.
            if (data.amount_step != null) {
                if (data.amount_step.size() > 0) {
                    recordView.setVisibility(View.VISIBLE);
                    noRecordView.setVisibility(View.GONE);
                } else {
                    recordView.setVisibility(View.GONE);
                    noRecordView.setVisibility(View.VISIBLE);
                }
                payRecords.clear();
                payRecords.addAll(data.amount_step);
                payRecordAdapter.notifyDataSetChanged();
            } else {
                recordView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
            }
            // The scroll area stays hidden until an order has been bound.
            scrollView.setVisibility(View.VISIBLE);


            // Stored in fields so the click listener and the later pay reply both use the values
            // from the latest bind.
            paymentType = data.pay.payment;
            payId = data.pay.id;
            // Each bind replaces the listener. A tap is ignored when ClickUtils.isFastClick(800)
            // reports a fast click or when the order id or payment type is empty. Otherwise the
            // button stays disabled until a pay reply, a failure or the offline branch re-enables
            // it.
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isFastClick = ClickUtils.isFastClick(800);
                    if (!isFastClick && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(paymentType)) {
                        showProgressDialog();
                        payButton.setEnabled(false);
                        requestPay(paymentType, orderId);
                    }
                }
            });
        }
    }

    /**
     * Null or empty content leaves the view's current text unchanged.
     */
    private void setTextIfNotEmpty(TextView view, String content) {
        if (!TextUtils.isEmpty(content)) {
            view.setText(content);
        }
    }

    /**
     * The path is the order id followed by "pay" under BASE_URL + "/v2/order", with payment as a
     * parameter, and the reply is parsed as PayBean. When offline no request is sent, so the
     * progress dialog and the button are restored here instead.
     */
    private void requestPay(String paymentType, String orderId) {
        if (NetworkUtil.isConnected(this)) {
            HLRequestParamsEntity entity = new HLRequestParamsEntity()
                    .addUrlPart("", orderId)
                    .addUrlPart("pay")
                    .add("payment", paymentType)
                    .build();
            HttpRequest.getInstance(this).request(2002, 4001, REQUEST_ORDER_PAY_TAG, entity, ApiUrls.BASE_URL + "/v2/order", PayBean.class, this);
        } else {
            hideProgressDialog();
            payButton.setEnabled(true);
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
        }
    }

    /**
     * Loads one order by id from the same /v2/order base; the reply is parsed as OrderDetailBean
     * and comes back under REQUEST_ORDER_DETAIL_TAG.
     */
    private void requestOrderDetail(final String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", orderId).build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_DETAIL_TAG, entity, ApiUrls.BASE_URL + "/v2/order", OrderDetailBean.class, this);
    }

    @Override
    public void onRequestSuccess(String url, int flag, String info, BaseHaloBean returnData) {
        super.onRequestSuccess(url, flag, info, returnData);
        // A String switch uses equals, so the url argument must match a tag exactly; other tags
        // fall through with only the base handling.
        switch (url) {
            case REQUEST_ORDER_DETAIL_TAG:
                OrderDetailBean result = (OrderDetailBean) returnData;
                if (result != null) {
                    if ("1".equals(result.iRet)) {
                        bindOrder(result.data);
                    } else {
                        ToastUtil.show(this, result.info);
                    }
                }
                break;
            case REQUEST_ORDER_PAY_TAG:
                PayBean payBean = (PayBean) returnData;
                // The button and progress dialog are restored before iRet is checked, so every pay
                // reply unlocks the button.
                payButton.setEnabled(true);
                hideProgressDialog();
                if (returnData.iRet.equals("1")) {
                    if (payBean != null && payBean.data != null) {
                        String url2 = payBean.data.pay_url;
                        if (!TextUtils.isEmpty(url2)) {
                            // The branch is chosen by the stored paymentType, not by the reply:
                            // "alipay" passes the URL to AlipayUtil with a result callback,
                            // "alipay_qr" opens it with payId in PayWebViewWebsiteActivity, and
                            // other types do nothing.
                            switch (paymentType) {
                                case "alipay":
                                    AlipayUtil.pay(this, url2, new PayCallback() {
                                        @Override
                                        public void onSuccess(String path) {
                                            ToastUtil.show(OrderDetailActivity.this, "");
                                        }

                                        @Override
                                        public void onFailure(String path) {
                                            ToastUtil.show(OrderDetailActivity.this, "");
                                        }
                                    });
                                    break;
                                case "alipay_qr":
                                    PayWebViewWebsiteActivity.start(this, url2, "", payId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // After a rejected pay request the button stops paying: its listener is
                    // replaced with one that reloads the detail by argOrderId, and the pay
                    // listener comes back only when a later bindOrder sets it again.
                    ToastUtil.show(this, payBean.info);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isFastClick = ClickUtils.isFastClick(800);
                            if (!isFastClick){
                                if (!TextUtils.isEmpty(argOrderId)){
                                    requestOrderDetail(argOrderId);
                                }else {
                                    ToastUtil.show(OrderDetailActivity.this,"");
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String url, int flag, String info, BaseHaloBean returnData) {
        // A failed pay request only hides progress and re-enables the button, without calling the
        // base handler; other failures go to the base handler.
        switch (url) {
            case REQUEST_ORDER_PAY_TAG:
                hideProgressDialog();
                payButton.setEnabled(true);
                break;
            default:
                super.onRequestFailed(url, flag, info, returnData);
                break;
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
        // Without an id from the intent nothing is requested and the scroll area stays hidden.
        if (argOrderId != null) {
            requestOrderDetail(argOrderId);
        }
    }

    /**
     * The null guard makes repeated calls register the receiver only once.
     */
    protected void registerPayReceiver() {
        if (payReceiver == null) {
            payReceiver = new OrderDetailPayReceiver();
            final List<String> types = new ArrayList<>();
            types.add("pay_success");
            types.add("pay_failed");
            BroadcastManager.getInstance().registerReceiver(this, types, payReceiver);
        }
    }

    /**
     * Counterpart of registerPayReceiver, releasing the receiver through the same BroadcastManager
     * instance.
     */
    protected void unregisterPayReceiver() {
        if (payReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, payReceiver);
        }
    }

    /**
     * On pay_success it clears the inherited dataLoaded flag, calls initData to request the detail
     * again for argOrderId, and sends a comment_app broadcast; pay_failed only shows a toast.
     */
    class OrderDetailPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("pay_success")) {
                dataLoaded = false;
                initData();
                ToastUtil.show(OrderDetailActivity.this, "");
                BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
            } else if (action.equals("pay_failed")) {
                ToastUtil.show(OrderDetailActivity.this, "");
            }
        }
    }

}
