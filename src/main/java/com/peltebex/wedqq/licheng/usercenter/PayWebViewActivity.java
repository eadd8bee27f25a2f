/*
 * Shows the payment web page for QR payment and then confirms the outcome with the server. start
 * passes the URL, a title and the pay record id, and initData reads the id back. When onResume
 * runs with the inherited flag fromAlipayScheme set, a progress dialog is shown and a status check
 * is scheduled 2000 ms later. The status response is broadcast as "pay_success" or "pay_failed" to
 * OrderDetailLcActivity, and the screen closes.
 */
package com.peltebex.wedqq.licheng.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.baserooter.webview.HaloBasePayWebView;
import com.peltebex.wedqq.licheng.usercenter.bean.PayStatusBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 支付网页
 */
@NBSInstrumented
public class PayWebViewActivity extends HaloBasePayWebView {

    /**
     * The tag that lets onRequestSuccess pick out the status-check reply.
     */
    private static final String REQUEST_ORDER_STATUS = "request_order_status";
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * Filled in initData from the extra that start wrote. If it is empty, scheduleStatusCheck only
     * hides the dialog.
     */
    public String payOrderId; //待支付的订单ID
    public NBSTraceUnit traceUnit;

    /**
     * 显示Activity的方法
     */
    public static void start(Activity activity, String url, String v_title, String orderId) {
        Intent intent = new Intent(activity, PayWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", v_title);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private void requestPayStatus(String orderId) {
        // Appends the id and "check" to PAY_RECORD_URL and parses the reply as PayStatusBean.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("", orderId).addUrlPart("check").build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_STATUS, entity, ApiUrls.PAY_RECORD_URL, PayStatusBean.class, this);
    }

    @Override
    public void initData() {
        super.initData();
        payOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        Logger.e("alipayUrl", currentUrl);
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        super.onCreate(bundle);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestSuccess(String tag, int code_status, String result, BaseHaloBean bean) {
        // The progress dialog is hidden for any tag, before the status is examined.
        super.onRequestSuccess(tag, code_status, result, bean);
        //隐藏进度对话框
        hideProgressDialog();
        if (REQUEST_ORDER_STATUS.equals(tag)) {
            PayStatusBean data = (PayStatusBean) bean;
            if (data == null) return;
            // Status "1" broadcasts success and falls through to finish. Any other status
            // broadcasts failure and finishes early. A non-"1" iRet shows the info message and
            // then finishes. A null bean or null data returns and leaves the page open.
            if ("1".equals(data.iRet)) {
                if (data.data == null) return;
                if ("1".equals(data.data.status)) {
                    Logger.e("alipay", "");
                    BroadcastManager.getInstance().sendBroadcast(this, "pay_success");
                } else {
                    BroadcastManager.getInstance().sendBroadcast(this, "pay_failed");
                    finish();
                    Logger.e("alipay", "");
                    return;
                }
            } else {
                ToastUtil.showToast(PayWebViewActivity.this, data.info);
            }
            finish();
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
        // Each resume while the flag is set schedules another delayed check.
        if (fromAlipayScheme) {
            // 显示加载进度对话框
            showProgressDialog("正在检查付款单,请勿做其他操作");
            scheduleStatusCheck();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void scheduleStatusCheck() {
        // The Handler is created during onResume, so the delayed check runs on the main thread,
        // 2000 ms after being posted.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(payOrderId)) {
                    requestPayStatus(payOrderId);
                } else {
                    hideProgressDialog();
                }
            }
        };
        handler.postDelayed(r, 2000);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());

        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop only reports the state to the monitor; a pending status check still fires after
        // the delay.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();
    }
}
