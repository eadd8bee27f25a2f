/*
 * Shows the result of a service appointment. It loads one appointment's comment detail by id, then
 * fills a status header, a host name, a price, content text and a read-only rating. start and
 * startForResult put the same two extras into the intent; the second also passes a request code.
 * loadData reads the appointment id and sends a request only when the id is non-empty. A
 * successful response is shown with the done status. A broadcast receiver is registered in
 * initView, re-runs loadData when the success action arrives, and is unregistered in onDestroy.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.serviceappoint.bean.ServiceAppointInfoBean;
import com.peltebex.wedqq.serviceappoint.bean.ServiceAppointInfoBeanData;
import com.peltebex.wedqq.serviceappoint.view.ServiceAppointHeadView;

import java.util.ArrayList;
import java.util.List;

import number.NumberUtils;
import com.peltebex.app.util.ViewUtil;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class ServiceAppointmentSuccessActivity extends BaseActivity {

    /**
     * Extra keys written by both start methods. Only the appointment id is read back here, in
     * loadData.
     */
    public static final String EXTRA_APPOINTMENT_ID = "appointment_id";
    public static final String EXTRA_CRFR_ID = "crfr_id";

    private static final String REQUEST_COMMENT_DETAIL = "request_appoint_comment_detail";

    /**
     * Status code passed to the head view and matched in showStatus; it is the only status this
     * screen fills details for.
     */
    private static final String STATUS_DONE = "5";

    private String appointmentId;
    private ScrollView scrollView;
    private TextView hostNameView;
    private TextView priceView;
    private TextView contentView;
    private RatingBar ratingBar;

    private ServiceAppointInfoBeanData detail;
    private ServiceAppointHeadView headView;

    private SuccessReceiver receiver;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_service_appoint_success);
    }

    @Override
    public void initView() {
        super.initView();
        statusBarEnabled = false;
        // The receiver field guards registration, so a second call to initView would not register
        // a second receiver.
        registerReceiver();
        initSuccessViews();
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("预约");
    }

    @Override
    public void loadData() {
        super.loadData();
        // The id is read again from the intent on each call, so a reload triggered by a broadcast
        // requests the same appointment again.
        appointmentId = getIntent().getStringExtra(EXTRA_APPOINTMENT_ID);
        if (!TextUtils.isEmpty(appointmentId)) {
            // A missing or empty id sends no request, and the scroll view is never revealed.
            requestDetail(appointmentId);
        }
    }

    public static void start(Activity activity, String cfrfId, String id) {
        Intent intent = new Intent(activity, ServiceAppointmentSuccessActivity.class);
        intent.putExtra(EXTRA_CRFR_ID, cfrfId);
        intent.putExtra(EXTRA_APPOINTMENT_ID, id);
        activity.startActivity(intent);
        // This must directly follow startActivity for the slide animations to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    private void showDetail(ServiceAppointInfoBeanData detail) {
        // The scroll view is revealed only when a successful detail arrives.
        scrollView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(STATUS_DONE)) {
            // The detail is kept in a field as the last one shown, and showStatus receives the
            // same object.
            this.detail = detail;
            showStatus(STATUS_DONE, this.detail);
        }
    }

    private void showStatus(String status, ServiceAppointInfoBeanData detail) {
        headView.setStatus(status);
        // Only STATUS_DONE fills the detail fields; any other status would update just the head
        // view.
        switch (status) {
            case STATUS_DONE:
                fillDetail(detail);
                break;
        }
    }

    public static void startForResult(Activity activity, String cfrfId, String id) {
        Intent intent = new Intent(activity, ServiceAppointmentSuccessActivity.class);
        intent.putExtra(EXTRA_CRFR_ID, cfrfId);
        intent.putExtra(EXTRA_APPOINTMENT_ID, id);
        // Request code 8192 is one of the codes that ServiceCateDetailActivity checks in
        // onActivityResult to decide whether to reload.
        activity.startActivityForResult(intent, 8192);
        activity.overridePendingTransition(R.anim.right_slide_in,
                R.anim.left_slide_out);
    }

    private void fillDetail(ServiceAppointInfoBeanData detail) {
        String hostName = detail.user;
        String price = detail.sub_title;
        // detail.content feeds contentView, while user and sub_title feed the host name and the
        // price.
        String praiseRate = detail.content;
        ViewUtil.setTextSafely(hostNameView, hostName, false);
        priceView.setTextColor(getResources().getColor(R.color.fe3e62));
        ViewUtil.setTextSafely(priceView, price, false);
        // Unlike the two fields above, the content goes through ViewUtil.setText rather than
        // setTextSafely.
        ViewUtil.setText(contentView, praiseRate);
        String star = detail.star;
        // The star value arrives as a string and is converted with NumberUtils.parseFloat before
        // it sets the rating.
        ratingBar.setRating(NumberUtils.parseFloat(star));
    }

    private void requestDetail(String id) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).build();
        // The id goes in as a URL part, and the response is routed back under the
        // REQUEST_COMMENT_DETAIL tag.
        HttpRequest.with(this).request(
                2001,
                4001,
                REQUEST_COMMENT_DETAIL, params, ApiUrls.APPOINT_COMMENT_DETAIL, ServiceAppointInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String event, int requestType, String result, BaseHaloBean haloBean) {
        super.onRequestSuccess(event, requestType, result, haloBean);
        switch (event) {
            case REQUEST_COMMENT_DETAIL:
                ServiceAppointInfoBean detailBean = (ServiceAppointInfoBean) haloBean;
                // An iRet other than "1" shows the server's info text. A success with null data
                // leaves the screen as it was.
                if ("1".equals(detailBean.iRet)) {
                    if (detailBean.data != null) {
                        showDetail(detailBean.data);
                    }
                } else {
                    ToastUtil.show(this, detailBean.info);
                }
                break;
        }
    }

    private void initSuccessViews() {
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        headView = (ServiceAppointHeadView) findViewById(R.id.service_head);
        hostNameView = (TextView) findViewById(R.id.tv_host_name);
        priceView = (TextView) findViewById(R.id.tv_host_price);
        contentView = (TextView) findViewById(R.id.tvContent);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_big_comment);
        // Indicator mode makes the rating bar display-only, so the user cannot change the stars
        // shown.
        ratingBar.setIsIndicator(true);
    }

    /**
     * 注册刷新更新广播
     */
    private void registerReceiver() {
        // The null check keeps repeated calls from registering a second receiver for the same
        // action.
        if (receiver == null) {
            receiver = new SuccessReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("send_service_response_success");
            // Registration goes through the app's BroadcastManager, so unregisterReceiver must use
            // the same manager.
            BroadcastManager.getInstance().register(this, actions, receiver);
        }
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        // Skips the call when nothing was ever registered.
        if (receiver != null) {
            BroadcastManager.getInstance().unregister(this, receiver);
        }
    }

    public class SuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action, or with any other action, are ignored.
            if (!TextUtils.isEmpty(action)) {
                // 刷新详情
                if ("send_service_response_success".equals(action)) {
                    // Reloads through loadData, which fetches the detail again using the intent's
                    // appointment id.
                    loadData();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver cannot call loadData after the
        // activity is destroyed.
        unregisterReceiver();
    }
}
