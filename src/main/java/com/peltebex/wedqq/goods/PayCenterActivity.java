/*
 * Lets the user pick a payment method for a goods order, request payment with it, and then show a
 * success or failure screen, while a ring and a countdown track the time left before the order
 * expires. The order arrives either as a full CreateOrderBeanData, which fills the method list and
 * the countdown at once, or as an id, which starts an order-detail request whose reply drives
 * bindOrderDetail. Confirming sends a pay request, and the reply's payment string chooses
 * AlipayUtil, WxPayUtil or PayGoodWebViewActivity. Results come back through PayCallback or
 * through broadcasts caught by PayResultReceiver, and both paths set isFinish so that back then
 * closes the screen without asking.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.callback.PayCallback;
import com.peltebex.app.pay.alipay.AlipayUtil;
import com.peltebex.app.pay.wechat.util.WxPayUtil;
import com.peltebex.app.countdownview.CountdownView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.app.view.RingProgressBar;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.adapter.PayMethodAdapter;
import com.peltebex.wedqq.goods.bean.CreateOrderBeanData;
import com.peltebex.wedqq.goods.bean.GoodPayOrderBean;
import com.peltebex.wedqq.goods.bean.PayMethod;
import com.peltebex.wedqq.goods.bean.PayOrderBean;
import com.peltebex.wedqq.goods.dialog.PayDialog;

import java.util.ArrayList;
import java.util.List;

import library.app.base.util.ClickUtils;
import util.ListUtils;
import com.peltebex.app.util.ViewUtil;
import library.base.dialog.BaseDialog;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import com.peltebex.wedqq.special.view.scrollview.NestListView;

/**
 * 选择支付类型
 */
public class PayCenterActivity extends BaseActivity {
    /**
     * Intent extra keys for the two launch modes: a serialized order object, or just its id
     * string.
     */
    private static final String ORDER_INFO_KEY = "order_info";
    private static final String ORDER_ID_KEY = "order_id";
    /**
     * Compared against currentPayType, which comes from PayMethod.type, to decide what requestPay
     * sends.
     */
    private static final String PAY_METHOD_ALIPAY = "alipay";
    private static final String PAY_METHOD_ALIPAY_QR = "alipay_qr";
    /**
     * Sent as the payment parameter when the current type is "wx".
     */
    private static final String EMPTY_PAY_METHOD = "";
    private TextView confirmPayText, seeOrderText, failedSeeOrderText, seeMorePayText;
    private FrameLayout seeMorePayFrame;
    private ImageView successBackView, failedBackView;
    private CountdownView countdownView;
    private RingProgressBar ringProgressBar;
    private NestListView listView;
    private PayMethodAdapter payMethodAdapter;
    /**
     * The adapter is built with this instance, so the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<PayMethod> payMethods = new ArrayList<>();
    private String orderId;
    private CreateOrderBeanData orderData;
    /**
     * Remaining milliseconds, computed once when the order is bound and not updated as the
     * countdown runs. It serves both as the ring's 100% base and as the value handleExit tests.
     */
    private long countdownMillis;
    /**
     * Stays the alipay type until initPayMethods or a tap on a list row replaces it.
     */
    private String currentPayType = PAY_METHOD_ALIPAY;
    /**
     * Request tags that route replies through onRequestSuccess and onRequestError.
     */
    public static final String REQUEST_ORDER_DETAIL_DATA = "request_order_detail_data";
    public static final String REQUEST_PAY_ORDER = "request_pay_order";
    private PayResultReceiver payResultReceiver;
    /**
     * Set once a success or failure screen is shown; handleExit then closes directly instead of
     * offering the pay dialog.
     */
    private boolean isFinish = false;
    private LinearLayout successLayout, failedLayout;
    /**
     * Kept so the countdown in bindOrderDetail can dismiss the dialog when time runs out.
     */
    private PayDialog payDialog;

    /**
     * Opens the screen with a full order object, so the method list and the countdown are bound
     * without a network request.
     */
    public static void start(Activity activity, CreateOrderBeanData orderBean) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra(ORDER_INFO_KEY, orderBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//设置切换动画，从右边进入，左边退出
    }

    /**
     * Opens the screen with only an order id; initData then requests the order details.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//设置切换动画，从右边进入，左边退出
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_pay_good_center);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Registered while the views are set up, so results broadcast by PayGoodWebViewActivity
        // are caught. The null guard in registerPayReceiver keeps a repeated call from registering
        // twice.
        registerPayReceiver();
        autoLoadEnabled = false;
        successLayout = (LinearLayout) ViewUtil.findView(rootView, R.id.llPaySuccess);
        failedLayout = (LinearLayout) ViewUtil.findView(rootView, R.id.llPayFailed);
        confirmPayText = (TextView) ViewUtil.findView(rootView, R.id.tvConfirmPay);
        seeOrderText = (TextView) ViewUtil.findView(rootView, R.id.tvSeeOrder);
        successBackView = (ImageView) ViewUtil.findView(rootView, R.id.tvSuccessTopBarBack);
        failedBackView = (ImageView) ViewUtil.findView(rootView, R.id.tvFailedBarBack);
        seeOrderText = (TextView) ViewUtil.findView(rootView, R.id.tvSeeOrder);
        seeMorePayText = (TextView) ViewUtil.findView(rootView, R.id.tvSeeMorePay);
        seeMorePayFrame = (FrameLayout) ViewUtil.findView(rootView, R.id.frameSeeMorePay);
        failedSeeOrderText = (TextView) ViewUtil.findView(rootView, R.id.tvFailedSeeOrder);
        countdownView = (CountdownView) ViewUtil.findView(rootView, R.id.countdownView);
        ringProgressBar = (RingProgressBar) ViewUtil.findView(rootView, R.id.ringProgressBar);
        listView = (NestListView) ViewUtil.findView(rootView, R.id.listView);
        // The adapter wraps payMethods, which stays empty until initPayMethods fills it.
        payMethodAdapter = new PayMethodAdapter(this, payMethods);
        confirmPayText.setOnClickListener(this);
        successBackView.setOnClickListener(this);
        failedBackView.setOnClickListener(this);
        listView.setAdapter(payMethodAdapter);
    }


    @Override
    public void initData() {
        super.initData();
        // An order object in the extras takes precedence. Only when it is absent is the id read
        // and the detail request sent.
        orderData = (CreateOrderBeanData) getIntent().getSerializableExtra(ORDER_INFO_KEY);
        if (orderData != null) {
            orderId = orderData.id;
        } else {
            orderId = getIntent().getStringExtra(ORDER_ID_KEY);
            requestOrderDetail(orderId);
        }
        titleText.setText("");
        // The loading view stays until showContentView is called, by initPayMethods or, in the id
        // path, by bindOrderDetail.
        showLoadingView();
        if (orderData != null) {
            initPayMethods();
        }
        // Single selection: every flag is cleared before the tapped row is flagged. currentPayType
        // then follows that row's type and the confirm button is enabled again.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int pos = 0; pos < payMethods.size(); pos++) {
                    payMethods.get(pos).isSelected = false;
                }
                payMethods.get(position).isSelected = true;
                payMethodAdapter.notifyDataSetChanged();
                currentPayType = payMethods.get(position).type;
                confirmPayText.setEnabled(true);
                log.Logger.e("mCurrentMethod", "mCurrentMethod:" + currentPayType);
            }
        });
        // With a null order (the id launch) this does nothing; the countdown then starts in
        // bindOrderDetail when the detail reply arrives.
        bindOrder(orderData);
    }

    /**
     * 注册支付结果监听
     */
    protected void registerPayReceiver() {
        // A non-null receiver means registration has already happened.
        if (payResultReceiver == null) {
            List<String> list = new ArrayList<>();
            list.add("halo_beargood_pay_success");
            list.add("halo_beargood_pay_failed");
            payResultReceiver = new PayResultReceiver();
            // Listens for the two result actions that PayGoodWebViewActivity sends after checking
            // the order status.
            BroadcastManager.getInstance().registerReceiver(this, list, payResultReceiver);
        }
    }

    /**
     * 注销支付结果监听
     */
    protected void unregisterPayReceiver() {
        // Called from onDestroy to match the registration done in initViews.
        if (payResultReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, payResultReceiver);
        }
    }

    /**
     * Handles payment results that arrive by broadcast, doing the same work as the PayCallback
     * handlers. Success shows successLayout, notifies order list and detail listeners (the detail
     * one with orderId as data) and wires the see-order button; failure shows failedLayout. Both
     * stop the countdown so it no longer runs under the result screen.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("halo_beargood_pay_success".equals(action)) {
                isFinish = true;
                stateView.showCustomView(successLayout);
                BroadcastManager.getInstance().sendBroadcast(PayCenterActivity.this, "halo_bearorder_list_is_changed");
                BroadcastManager.getInstance().sendBroadcastWithData(PayCenterActivity.this, "halo_bearorder_detail_is_changed", orderId);
                BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                // The see-order listeners are set only in the result paths, so these buttons do
                // nothing before a result arrives.
                seeOrderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ClickUtils.isFastClick(800) flags are dropped, so a quick
                        // double tap opens a single detail screen.
                        if (ClickUtils.isFastClick(800)) {

                        } else {
                            log.Logger.e("orderId", orderId);
                            GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                            PayCenterActivity.this.finish();
                        }
                    }
                });
                if (countdownView != null) {
                    countdownView.stop();
                }
            } else if ("halo_beargood_pay_failed".equals(action)) {
                //取消支付倒计时
                if (countdownView != null) {
                    countdownView.stop();
                }
                isFinish = true;
                stateView.showCustomView(failedLayout);
                failedSeeOrderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick(800)) {

                        } else {
                            GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                            PayCenterActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean data) {
        super.onRequestSuccess(tag, id, url, data);
        switch (tag) {
            case REQUEST_ORDER_DETAIL_DATA:
                // "1" in iRet marks a successful reply. Otherwise the server's info text is shown,
                // and the loading view stays because showContentView is not reached.
                if ("1".equals(data.iRet)) {
                    GoodPayOrderBean bean = (GoodPayOrderBean) data;
                    bindOrderDetail(bean);
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_PAY_ORDER:
                // On a successful pay reply, the payment string chooses the channel and charge is
                // handed on unchanged: to AlipayUtil.pay, to WxPayUtil.pay, or as the page address
                // for PayGoodWebViewActivity.
                if ("1".equals(data.iRet)) {
                    PayOrderBean bean = (PayOrderBean) data;
                    // Overwritten by the first switch before it is read.
                    int successNum = 1;
                    if (bean.data != null) {
                        if (!TextUtils.isEmpty(bean.data.payment)) {
                            String payment = bean.data.payment;
                            String charge = bean.data.charge;
                            // Re-enabled only when a payment string is present; with no data or an
                            // empty payment, the button keeps the disabled state set on confirm.
                            confirmPayText.setEnabled(true);
                            // Maps the payment string to a channel index; for example, "wx" gives
                            // 2 and goes to WxPayUtil. An unknown string gives -1, which matches
                            // no case below, so nothing happens beyond re-enabling the button.
                            switch (payment) {
                                case "alipay":
                                    successNum = 0;
                                    break;
                                case "alipay_qr":
                                    successNum = 1;
                                    break;
                                case "wx":
                                    successNum = 2;
                                    break;
                                default:
                                    successNum = -1;
                                    break;
                            }

                            switch (successNum) {
                                case 0:
                                    // AlipayUtil reports back through PayCallback: onSuccess
                                    // repeats the broadcast receiver's success steps and onFailed
                                    // shows the failure screen.
                                    AlipayUtil.pay(this, charge, new PayCallback() {
                                        @Override
                                        public void onSuccess(String message) {
                                            isFinish = true;
                                            stateView.showCustomView(successLayout);
                                            BroadcastManager.getInstance().sendBroadcast(PayCenterActivity.this, "halo_bearorder_list_is_changed");
                                            BroadcastManager.getInstance().sendBroadcastWithData(PayCenterActivity.this, "halo_bearorder_detail_is_changed", orderId);
                                            BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                                            seeOrderText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (ClickUtils.isFastClick(800)) {

                                                    } else {
                                                        log.Logger.e("orderId", orderId);
                                                        GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                                                        PayCenterActivity.this.finish();
                                                    }
                                                }
                                            });
                                            if (countdownView != null) {
                                                countdownView.stop();
                                            }
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            countdownView.stop();
                                            isFinish = true;
                                            stateView.showCustomView(failedLayout);
                                            failedSeeOrderText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (ClickUtils.isFastClick(800)) {

                                                    } else {
                                                        GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                                                        PayCenterActivity.this.finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    break;
                                case 1:
                                    //获取h5链接
                                    PayGoodWebViewActivity.start(PayCenterActivity.this, charge, "", orderId);
                                    break;
                                case 2:
                                    // The result comes back through PayCallback as in the
                                    // AlipayUtil branch, except that onFailed also shows the
                                    // message in a toast.
                                    WxPayUtil.pay(this, "", charge, new PayCallback() {
                                        @Override
                                        public void onSuccess(String message) {
                                            isFinish = true;
                                            stateView.showCustomView(successLayout);
                                            BroadcastManager.getInstance().sendBroadcast(PayCenterActivity.this, "halo_bearorder_list_is_changed");
                                            BroadcastManager.getInstance().sendBroadcastWithData(PayCenterActivity.this, "halo_bearorder_detail_is_changed", orderId);
                                            BroadcastManager.getInstance().sendBroadcast(PelteBexApplication.getInstance(), "comment_app");
                                            seeOrderText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (ClickUtils.isFastClick(800)) {

                                                    } else {
                                                        GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                                                        PayCenterActivity.this.finish();
                                                    }
                                                }
                                            });
                                            if (countdownView != null) {
                                                countdownView.stop();
                                            }
                                        }

                                        @Override
                                        public void onFailed(String message) {
                                            if (countdownView != null) {
                                                countdownView.stop();
                                            }
                                            countdownView.stop();
                                            isFinish = true;
                                            ToastUtil.show(PayCenterActivity.this, message);
                                            stateView.showCustomView(failedLayout);
                                            failedSeeOrderText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (ClickUtils.isFastClick(800)) {

                                                    } else {
                                                        GoodOrderDetailActivity.start(PayCenterActivity.this, orderData);
                                                        PayCenterActivity.this.finish();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                } else {
                    // Rejected pay request: the button is enabled again so the user can retry, and
                    // the server's info text is shown.
                    confirmPayText.setEnabled(true);
                    ToastUtil.show(this, data.info);
                }
                break;
        }
    }

    @Override
    public void onRequestError(String tag, int id, String url, BaseHaloBean data) {
        // Order-detail errors go to the base class handling. Pay errors skip it and instead
        // re-enable confirm and show a network toast.
        switch (tag) {
            case REQUEST_ORDER_DETAIL_DATA:
                super.onRequestError(tag, id, url, data);
                break;
            case REQUEST_PAY_ORDER:
                confirmPayText.setEnabled(true);
                ToastUtil.show(this, PelteBexApplication.getInstance().getString(R.string.no_network_please_check));
                break;
        }
    }

    /**
     * 数据绑定
     */
    private void bindOrderDetail(GoodPayOrderBean orderBean) {
        // Binds the detail reply: the price goes on the confirm button, the countdown starts from
        // exp_time, and the content view replaces the loading view.
        if (orderBean != null && orderBean.data != null) {
            showContentView();
            String price = orderBean.data.amount;
            ViewUtil.setText(confirmPayText, "" + price + "");
            // exp_time is treated as epoch seconds; if it lies 900 s ahead of now, countdownMillis
            // comes to about 900000 ms.
            countdownMillis = (orderBean.data.exp_time * 1000L - System.currentTimeMillis());
            countdownView.start(countdownMillis);
            // Unlike bindOrder, expiry here is detected by the 1000 ms interval listener rather
            // than by an end listener.
            countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView countdownView, long remainTime) {
                    // Percentage of the initial time that is left, truncated by the int cast. With
                    // countdownMillis 600000 and 300000 ms left, progress is 50. Any remainder
                    // below 6000 ms gives 0, so the screen closes up to about 6 s before the exact
                    // end.
                    int progress = (int) (remainTime * 100F / countdownMillis);
                    log.Logger.e("progress", progress + "");
                    ringProgressBar.setProgress(progress);
                    if (progress == 0) {
                        // The dialog may be open from handleExit, so it is dismissed before the
                        // activity finishes.
                        if (payDialog != null) {
                            payDialog.dismissDialog();
                        }
                        // Notifies order lists before closing.
                        BroadcastManager.getInstance().sendBroadcast(PayCenterActivity.this, "halo_bearorder_list_is_changed");
                        PayCenterActivity.this.finish();
                    }
                }
            });
        }
    }


    /**
     * 数据绑定
     */
    private void bindOrder(CreateOrderBeanData orderBean) {
        // Same binding as bindOrderDetail for an order passed at launch. Here the end listener,
        // not progress 0, closes the screen, and showContentView comes from initPayMethods
        // instead.
        if (orderBean != null) {
            String price = orderBean.amount;
            ViewUtil.setText(confirmPayText, "" + price + "");
            countdownMillis = (orderBean.exp_time * 1000L - System.currentTimeMillis());
            countdownView.start(countdownMillis);
            //倒计时
            countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView countdownView, long remainTime) {
                    int progress = (int) (remainTime * 100F / countdownMillis);
                    ringProgressBar.setProgress(progress);
                }
            });
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView view) {
                    ringProgressBar.setProgress(0);
                    BroadcastManager.getInstance().sendBroadcast(PayCenterActivity.this, "halo_bearorder_list_is_changed");
                    PayCenterActivity.this.finish();
                }
            });
        }
    }

    /**
     * 请求支付
     */
    private void requestPay(String orderId, String payMethod) {
        // Adds the orderId and "pay" URL parts to PAY_ORDER_URL and sends the chosen payment as a
        // parameter; the reply is handled under REQUEST_PAY_ORDER.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .addUrlPart("pay")
                .add("payment", payMethod)
                .build();
        HttpRequest.getInstance(this).request(2002, 4001, REQUEST_PAY_ORDER, entity, ApiUrls.PAY_ORDER_URL, PayOrderBean.class, this);
    }

    /**
     * 请求订单数据
     */
    private void requestOrderDetail(String orderId) {
        // Same order endpoint that PayGoodWebViewActivity polls; the reply is parsed as
        // GoodPayOrderBean and handled under REQUEST_ORDER_DETAIL_DATA.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_DETAIL_DATA, entity, ApiUrls.BASE_URL + "/mapi/licheng/v1/order", GoodPayOrderBean.class, this);
    }

    /**
     * 初始化支付方式列表
     */
    private void initPayMethods() {
        // Cleared first so that a repeated call does not duplicate rows.
        payMethods.clear();
        // Exactly one method: it is preselected, marked last for the adapter, and the see-more row
        // is hidden.
        if (ListUtils.size(orderData.payment) == 1) {
            seeMorePayFrame.setVisibility(View.GONE);
            orderData.payment.get(0).isSelected = true;
            orderData.payment.get(0).isLast = true;
            payMethods.addAll(orderData.payment);
            payMethodAdapter.notifyDataSetChanged();
        } else if (ListUtils.size(orderData.payment) >= 2) {
            seeMorePayFrame.setVisibility(View.VISIBLE);
            orderData.payment.get(0).isSelected = true;
            orderData.payment.get(0).isLast = false;
            payMethods.add(orderData.payment.get(0));
            payMethodAdapter.notifyDataSetChanged();
            seeMorePayFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int pos = 1; pos < orderData.payment.size(); pos++) {
                        if (pos == orderData.payment.size() - 1) {
                            orderData.payment.get(pos).isLast = true;
                        }
                        payMethods.add(orderData.payment.get(pos));

                    }
                    payMethodAdapter.notifyDataSetChanged();
                    seeMorePayFrame.setVisibility(View.GONE);
                }
            });
        }
        // With zero methods neither branch runs, so the list stays empty and currentPayType keeps
        // its default.
        showContentView();
        // Takes the first entry flagged as selected; after the branches above, that flag is set on
        // entry 0.
        for (PayMethod method : orderData.payment) {
            if (method.isSelected) {
                currentPayType = method.type;
                break;
            }
        }
    }

    /**
     * 返回键退出
     */
    @Override
    public void onBackPressed() {
        log.Logger.e("finish", "");
        handleExit();
    }

    /**
     * 处理退出逻辑
     */
    private void handleExit() {
        // After a result screen has been shown, back closes directly.
        if (isFinish) {
            finish();
        } else {
            // Tests the time computed at binding, not the live remainder. If time was left then, a
            // PayDialog given countdownMillis offers to pay now; its click requests payment for
            // currentPayType, disabling confirm as the button does, and then dismisses.
            if (countdownMillis > 1) {//支付倒计时未结束
                payDialog = new PayDialog(this, new PayDialog.OnPayClickListener() {
                    @Override
                    public void onPayClick(BaseDialog dlg) {
                        switch (currentPayType) {
                            case PAY_METHOD_ALIPAY:
                                confirmPayText.setEnabled(false);
                                requestPay(orderId, PAY_METHOD_ALIPAY);
                                break;
                            case PAY_METHOD_ALIPAY_QR:
                                confirmPayText.setEnabled(false);
                                requestPay(orderId, PAY_METHOD_ALIPAY_QR);
                                break;
                            case "wx":
                                confirmPayText.setEnabled(false);
                                requestPay(orderId, EMPTY_PAY_METHOD);
                                break;
                            default:
                                ToastUtil.show(PayCenterActivity.this, "");
                                break;
                        }
                        dlg.dismissDialog();
                    }
                }, countdownMillis);
                payDialog.showDialog(false, true, true, R.style.dialog_slide_in_from_bottom, false, false, Gravity.CENTER, true);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast taps are ignored. Confirm is disabled before its request, so a disabled view gets
        // no further clicks until a reply or error enables it again.
        if (ClickUtils.isFastClick(800)) {

        } else {
            switch (v.getId()) {
                case R.id.topBarBack:
                    handleExit();
                    break;
                case R.id.tvConfirmPay:
                    confirmPayText.setEnabled(false);
                    switch (currentPayType) {
                        case PAY_METHOD_ALIPAY:
                            requestPay(orderId, PAY_METHOD_ALIPAY);
                            break;
                        case PAY_METHOD_ALIPAY_QR:
                            requestPay(orderId, PAY_METHOD_ALIPAY_QR);
                            break;
                        case "wx":
                            requestPay(orderId, EMPTY_PAY_METHOD);
                            break;
                    }
                    break;
                // The back arrows on the result screens close directly, without the pay dialog.
                case R.id.tvSuccessTopBarBack:
                case R.id.tvFailedBarBack:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its listeners no longer run, then unregisters the receiver
        // registered in initViews.
        super.onDestroy();
        if (countdownView != null) {
            countdownView.stop();
        }
        unregisterPayReceiver();
    }
}
