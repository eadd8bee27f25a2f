/*
 * Shows a payment page in a web view and, when the screen returns to the front, asks the server
 * whether the order given at launch was paid. launch packs the URL, title and order id into the
 * intent, and initData reads the order id back. When the inherited needPayCheck flag is set,
 * onResume shows a progress dialog and schedules a status query two seconds later. A successful
 * reply broadcasts pay_success or pay_failed and closes the screen.
 */
package com.peltebex.wedqq.serviceorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.webview.BaseWebViewActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceorder.bean.PayStatusBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 支付宝h5网页支付完成之后，需要验证一下这个订单支付是否真的成功了
 * 支付成功--发送支付成功通知
 */

public class PayWebViewActivity extends BaseWebViewActivity {

    private static final String ORDER_ID_KEY = "order_id";
    /**
     * Tag sent with the status request and compared in onRequestSuccess, so replies to any other
     * request skip the payment handling.
     */
    private static final String REQUEST_ORDER_STATUS = "request_order_status";
    public String orderId;

    public static void launch(Activity activity, String webSite, String webSiteTitle, String orderId) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", webSiteTitle);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData() {
        super.initData();
        orderId = this.getIntent().getStringExtra(ORDER_ID_KEY);

        Logger.e("alipayUrl", payUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the check repeats each time the screen comes back to the front
        // while needPayCheck stays true.
        if (needPayCheck) {
            showProgressDialog("正在检查付款单,请勿做其他操作");
            checkPayStatusDelayed();
        }
    }

    /**
     * Waits 2000 ms before the query, presumably to give the server time to record the payment.
     * Skipped when orderId is empty, in which case the progress dialog is hidden.
     */
    private void checkPayStatusDelayed() {
        // new Handler() binds to the looper of the calling thread; onResume runs on the main
        // thread, so the Runnable runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    requestOrderStatus(orderId);
                } else {
                    hideProgressDialog();
                }
            }
        }, 2000L);
    }

    private void requestOrderStatus(String orderInfo) {
        // Adds an id part carrying the order id, followed by a check part.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", orderInfo).addUrlPart("check").build();
        // This activity is passed as the callback, so the reply comes back to onRequestSuccess
        // with the tag above.
        HttpRequest.with(this).request(2001, 4001, REQUEST_ORDER_STATUS, entity, ApiUrls.ORDER_CHECK, PayStatusBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean result) {
        super.onRequestSuccess(tag, requestCode, message, result);
        // The dialog is hidden for every successful reply, before the tag is even checked.
        hideProgressDialog();
        if (REQUEST_ORDER_STATUS.equals(tag)) {
            PayStatusBean payStatusBean = (PayStatusBean) result;
            if (payStatusBean != null) {
                // With iRet "1", data.status decides: "1" sends pay_success, any other status
                // sends pay_failed, and both close the screen. If data is null, nothing is sent
                // and the screen stays open. Any other iRet shows info as a toast and closes
                // without a broadcast; a null result does nothing.
                if ("1".equals(payStatusBean.iRet)) {
                    if (payStatusBean.data != null) {
                        if ("1".equals(payStatusBean.data.status)) {
                            Logger.e("alipay", "支付成功");
                            BroadcastManager.getInstance().send(this, "pay_success");
                            finish();
                        } else {
                            BroadcastManager.getInstance().send(this, "pay_failed");
                            finish();
                            Logger.e("alipay", "支付失败");
                        }
                    }
                } else {
                    ToastUtil.show(this, payStatusBean.info);
                    finish();
                }
            }
        }
    }

}
