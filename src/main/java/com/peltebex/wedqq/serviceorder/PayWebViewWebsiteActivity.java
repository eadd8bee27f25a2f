/*
 * Shows a payment web page and, when the user comes back to it after having left, asks the server
 * whether the order was paid. start passes the order id as an extra, which initData reads into
 * orderId. onResume then shows a progress message and schedules the check, and queryOrderStatus
 * sends it. onRequestSuccess broadcasts the outcome and closes the screen.
 */
package com.peltebex.wedqq.serviceorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceorder.bean.PayStatusBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.WebViewActivity;

/**
 * 支付
 */

public class PayWebViewWebsiteActivity extends WebViewActivity {
    /**
     * Written by start and read back by initData, so both must use this same key.
     */
    private static final String ORDER_ID_KEY = "order_id";
    private static final String REQUEST_ORDER_STATUS_TAG = "request_order_status";
    public String orderId;

    public static void start(Activity activity, String url, String title, String orderId) {
        Intent intent = new Intent(activity, PayWebViewWebsiteActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Builds the URL parts id, orderId and check, sends them to the receipt endpoint and has the
     * reply parsed as PayStatusBean. The tag lets onRequestSuccess pick this reply out.
     */
    private void queryOrderStatus(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", orderId)
                .addUrlPart("check")
                .build();
        HttpRequest.with(this)
                .request(2001, 4001, REQUEST_ORDER_STATUS_TAG, entity, ApiUrls.BASE_URL + "/v1/receipt", PayStatusBean.class, this);
    }


    /**
     * Waits 2000 ms on a Handler bound to the calling thread, then reads the orderId field as it
     * is at that moment. A null or empty id sends nothing, so the progress message stays up.
     */
    private void checkPendingPayment() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    queryOrderStatus(orderId);
                }
            }
        }, 2000);
    }

    @Override
    public void onRequestSuccess(String method, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, id, url, baseHaloBean);
        hideProgress();
        if (REQUEST_ORDER_STATUS_TAG.equals(method)) {
            PayStatusBean payStatusBean = ((PayStatusBean) baseHaloBean);
            if (payStatusBean != null) {
                // iRet "1" with data.status "1" sends pay_success, and any other status sends
                // pay_failed; both then finish. If data is null, nothing is sent and the screen
                // stays open.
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
                    // A reply whose iRet is not "1" shows the server's info text and closes
                    // without broadcasting.
                    ToastUtil.show(this, payStatusBean.info);
                    finish();
                }
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        Logger.e("alipayUrl", webUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasLeftPage comes from the base class; a status check starts only when it is set, not on
        // the first display.
        if (hasLeftPage) {
            showProgress("正在检查付款单,请勿做其他操作");
            checkPendingPayment();
        }
    }

}
