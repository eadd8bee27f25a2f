/*
 * Shows a payment web page, and each time the user comes back to it after it has loaded, waits two
 * seconds, queries the order by id, reports paid or failed to PayCenterActivity by broadcast, and
 * closes.
 */
package com.peltebex.wedqq.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.goods.bean.GoodPayOrderBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.special.webview.activity.BaseWebViewActivity;

public class PayGoodWebViewActivity extends BaseWebViewActivity {
    /**
     * Tag for the status request, checked in onRequestSuccess.
     */
    private static final String REQUEST_ORDER_STATUS = "request_order_detail_status";
    private static final String ORDER_ID_KEY = "order_id";
    public String orderId;

    /**
     * Packs the page address, title and order id as extras; PayCenterActivity passes the pay
     * reply's charge as the address.
     */
    public static void start(Activity activity, String webSite, String websiteTitle, String orderId) {
        Intent intent = new Intent(activity, PayGoodWebViewActivity.class);
        intent.putExtra("web_site", webSite);
        intent.putExtra("website_title", websiteTitle);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);//设置切换动画，从右边进入，左边退出
    }

    @Override
    public void initData() {
        super.initData();
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs only once pageLoaded is set, so a resume before the page has loaded sends
        // no request.
        if (pageLoaded) {
            showLoadingDialog("正在检查付款单,请勿做其他操作");
            scheduleStatusCheck();
        }
    }

    // 回到页面后延时查询订单的支付状态
    private void scheduleStatusCheck() {
        // Waits 2000 ms before querying; with an empty orderId no request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderId)) {
                    requestOrderStatus(orderId);
                }
            }
        }, 2000);
    }

    private void requestOrderStatus(String orderId) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("", orderId)
                .build();
        HttpRequest.getInstance(this).request(2001, 4001, REQUEST_ORDER_STATUS, entity, ApiUrls.BASE_URL + "/mapi/licheng/v1/order", GoodPayOrderBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int id, String url, BaseHaloBean data) {
        super.onRequestSuccess(tag, id, url, data);
        hideLoadingDialog();
        if (REQUEST_ORDER_STATUS.equals(tag)) {
            // A successful reply with status "1" counts as paid and any other status as failed.
            // Either way a broadcast goes to PayCenterActivity's PayResultReceiver and this page
            // closes.
            if ("1".equals(data.iRet)) {
                String orderStatus = ((GoodPayOrderBean) data).data.status;
                if ("1".equals(orderStatus)) {
                    ToastUtil.show(this, "");
                    log.Logger.e("alipay", "");
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_beargood_pay_success");
                    finish();
                } else {
                    BroadcastManager.getInstance().sendBroadcast(this, "halo_beargood_pay_failed");
                    finish();
                    log.Logger.e("alipay", "");
                }
            } else {
                ToastUtil.show(this, data.info);
                finish();
            }
        }
    }
}
