/*
 * Collects a name, phone number and optional SMS verification code, then submits a reservation for
 * the goods or hotel item whose id and type arrive in the launching intent. A submit tap goes
 * through buildAppointmentParams. If no store id is cached in LocationStore, it first requests
 * store info, and that response stores the id and calls submitAppointment again. Responses reach
 * onRequestSuccess and onRequestFailed and are routed by request tag. The code views stay hidden
 * while the phone matches the number from LoginChecker, and a 60-second CountDownTimer locks the
 * code button and phone field after each code request.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.AppointmentBean;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.weddingdetail.WeddingDetailListActivity;

import util.PhoneUtils;
import library.app.base.util.SpUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import library.manager.ActivityStackManager;

/**
 * 预约到店页面、预约看店页面
 */
public class AppointmentActivity extends BaseActivity {

    /**
     * Type values pick the title in setupViews and decide in onRequestSuccess whether
     * WeddingDetailListActivity is also closed. They also form the last path segment of the
     * reservation URL, e.g. "goods" gives BASE_URL + "/v1/goods".
     */
    public static final String GOODS_TYPE = "goods";
    public static final String HOTEL_TYPE = "hotel";

    /**
     * Tags passed to HttpRequest.send and compared in onRequestSuccess and onRequestFailed to tell
     * which of the three requests a response belongs to.
     */
    private static final String REQUEST_APPOINTMENT_TAG = "request_appointment";
    private static final String REQUEST_VERCODE_TAG = "request_vercode";
    private static final String REQUEST_STORE_DATA_TAG = "request_store_data";

    /**
     * 预约的类型（预约到店/预约看店）
     */
    private String reserveType;
    /**
     * 预约的id（商品id/住宿id）
     */
    private String appointmentId;

    private EditText nameInput;
    private EditText phoneInput;
    private TextView vercodeButton;
    private LinearLayout vercodeLayout;
    private EditText vercodeInput;
    private View dividerLine;
    /**
     * Counts 60 s in 1 s steps after a code request; its onFinish is also called directly as the
     * reset when a code request fails.
     */
    private CountDownTimer countDownTimer;

    /**
     * Phone from LoginChecker; when non-empty it prefills the phone field and is the number for
     * which the code views stay hidden.
     */
    private String savedPhone;
    private String storeLongitude;
    private String storeLatitude;

    /**
     * The "id" and "type" keys must match readIntentExtras, and type should be GOODS_TYPE or
     * HOTEL_TYPE.
     */
    public static void launch(Activity activity, String id, String type) {
        Intent intent = new Intent(activity, AppointmentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Asks for store info near the given coordinates, which may be the "0" fallbacks from
     * buildAppointmentParams; the answer is handled under REQUEST_STORE_DATA_TAG.
     */
    private void requestStoreInfo(String longitude, String latitude) {

        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("lng", longitude)
                .add("lat", latitude)
                .build();

        HttpRequest.getInstance(this).send(2001, 4002, REQUEST_STORE_DATA_TAG,
                requestParams, ApiUrls.STORE_INFO_URL, StoreInfoBean.class, this);
    }

    @Override
    public void onInitData() {
        super.onInitData();

        readIntentExtras();
        setupViews();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.activity_appointment);
    }

    @Override
    public void onRequestSuccess(String requestTag, int reqCode, String responseInfo, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, reqCode, responseInfo, baseHaloBean);

        // A code response with iRet other than "1" ends the countdown at once so the user can ask
        // again; on "1" the countdown keeps running.
        if (REQUEST_VERCODE_TAG.equals(requestTag)) {
            if (!baseHaloBean.iRet.equals("1")) {
                //如果验证码请求失败，取消倒计时
                countDownTimer.onFinish();
            }
        } else if (REQUEST_APPOINTMENT_TAG.equals(requestTag)) {
            hideLoading();
            // On success AppointmentStatusActivity shows the returned data, and for goods
            // reservations the WeddingDetailListActivity on the stack is finished as well before
            // this screen closes.
            if (baseHaloBean.iRet.equals("1")) {
                AppointmentBean appointmentBean = (AppointmentBean) baseHaloBean;
                AppointmentStatusActivity.launch(this, appointmentBean.data);

                if (GOODS_TYPE.equals(reserveType)) {
                    ActivityStackManager.getInstance().finishActivity(this, WeddingDetailListActivity.class.getName());
                } else if (HOTEL_TYPE.equals(reserveType)) {

                }
                finish();

            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_STORE_DATA_TAG.equals(requestTag)) {
            StoreInfoBean storeInfoBean = (StoreInfoBean) baseHaloBean;
            if (storeInfoBean.iRet.equals("1")) {
                // Only a response with a non-empty shop id is used; otherwise nothing more happens
                // and the reservation is not sent.
                if (storeInfoBean.data != null && storeInfoBean.data.shop != null && !TextUtils.isEmpty(storeInfoBean.data.shop.id)) {
                    storeLatitude = storeInfoBean.data.shop.lat;
                    storeLongitude = storeInfoBean.data.shop.lng;
                    SpUtils.getInstance().put(this, "storeInfo", storeInfoBean);
                    LocationStore.setValue("store_id", storeInfoBean.data.shop.id);
                    // Retries the submit; store_id is now set, so buildAppointmentParams returns
                    // parameters instead of requesting store info again.
                    submitAppointment();
                }
            } else {
                ToastUtil.show(this, storeInfoBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int reqCode, String responseInfo, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(requestTag, reqCode, responseInfo, baseHaloBean);

        // A failed code request resets the button and phone field the same way as an iRet failure;
        // a failed reservation only needs the loading indicator hidden.
        if (REQUEST_VERCODE_TAG.equals(requestTag)) {
            //如果验证码请求失败，取消倒计时
            countDownTimer.onFinish();
        } else if (REQUEST_APPOINTMENT_TAG.equals(requestTag)) {
            hideLoading();
        }
    }

    @Override
    public void onBindData() {
        super.onBindData();
        // Started here and stopped in onDestroy; buildAppointmentParams reads coordinates and
        // address from LocationStore.
        LocationManager.getInstance().start();
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneInput.setText(savedPhone);
            // The watcher is added after setText, so the prefill itself does not trigger it.
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: saved "13800000000"; typing a different valid number shows the code
                    // views, while typing an invalid number or restoring the saved one hides them
                    // and clears the code.
                    if (!savedPhone.equals(phoneInput.getText().toString().trim())) {
                        if (PhoneUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
                            showVerCodeViews();
                        } else {
                            hideVerCodeViews();
                        }
                    } else {
                        hideVerCodeViews();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Without a saved phone the code views are always shown.
            showVerCodeViews();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_submit: {
                submitAppointment();
                break;
            }
            case R.id.tv_btn_version_code: {
                requestVerCode();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().stop();
        // Cancelling stops pending ticks from updating views after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void readIntentExtras() {
        appointmentId = getIntent().getStringExtra("id");
        reserveType = getIntent().getStringExtra("type");
    }

    private void setupViews() {

        // reserveType must not be null, because a switch on a null String throws
        // NullPointerException; any other value leaves the title unchanged.
        switch (reserveType) {
            case AppointmentActivity.GOODS_TYPE: {
                TextView titleTextView = (TextView) findViewById(R.id.topBarCenterTitle);
                titleTextView.setText("预约到店");
                break;
            }
            case AppointmentActivity.HOTEL_TYPE: {
                TextView titleTextView = (TextView) findViewById(R.id.topBarCenterTitle);
                titleTextView.setText("预约看店");
                break;
            }
        }

        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        vercodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        vercodeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        vercodeInput = (EditText) findViewById(R.id.et_ver_code);
        dividerLine = findViewById(R.id.line1);

        findViewById(R.id.tv_submit).setOnClickListener(this);
        vercodeButton.setOnClickListener(this);
        // onBindData needs savedPhone and the view fields assigned here.
        savedPhone = LoginChecker.get("phone");

        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // E.g. 45000 ms remaining shows "重新获取（45s）"; integer division drops the remainder.
                vercodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                // Restores the clickable theme-coloured button and unlocks the phone field; when
                // called directly from the request callbacks, the cancel below stops the
                // still-running timer.
                vercodeButton.setTextColor(ContextCompat.getColor(AppointmentActivity.this, R.color.app_theme_main_color));
                vercodeButton.setText("重新获取");
                vercodeButton.setClickable(true);
                vercodeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneInput.setEnabled(true);
                countDownTimer.cancel();
            }
        };
    }

    private void showVerCodeViews() {
        vercodeButton.setVisibility(View.VISIBLE);
        vercodeLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }

    private void hideVerCodeViews() {
        // INVISIBLE keeps the views' space in the layout. Clearing the code means a hidden code is
        // never submitted, and buildAppointmentParams then sends "-1".
        vercodeButton.setVisibility(View.INVISIBLE);
        vercodeLayout.setVisibility(View.INVISIBLE);
        dividerLine.setVisibility(View.INVISIBLE);
        vercodeInput.setText("");
    }

    /**
     * Returns null after a toast when the phone is empty or not a valid number, and requestVerCode
     * then does nothing.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String mobile = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }

        entity.add("phone", mobile);
        entity.add("type", "reserve");

        return entity;
    }

    /**
     * Returns null either after a validation toast or after starting the store-info request; in
     * both cases submitAppointment sends nothing.
     */
    private HLRequestParamsEntity buildAppointmentParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        }
        Log.d("et_name", name.length() + "");
        // Names shorter than 2 characters after trimming are rejected, e.g. "A".
        if (!(name.length() >= 2)) {
            ToastUtil.show(this, "称呼长度要求2～32个字符");
            return null;
        }



        String mobile = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }


        entity.add("name", name);
        entity.add("phone", mobile);

        // An empty code is sent as "-1", which is always the case while the code views are hidden.
        String vercode = vercodeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(vercode)) {
            entity.add("code", vercode);
        } else {
            // 验证码为空时传默认值
            entity.add("code", "-1");
        }

        String storeId = LocationStore.getValue("store_id");
        // An empty stored coordinate falls back to "0".
        String latitude = "0";
        if (!TextUtils.isEmpty(LocationStore.getValue("latitude"))){
            latitude = LocationStore.getValue("latitude");
        }
        String longitude = "0";
        if (!TextUtils.isEmpty(LocationStore.getValue("longitude"))){
            longitude = LocationStore.getValue("longitude");
        }
        // 如果不存在shop_id的时候，先请求分站信息，然后再提交请求，否则不用管是否获得了经纬度
        if (TextUtils.isEmpty(storeId)) {
            // A first submit without a store id ends here; the store-info response calls
            // submitAppointment again.
            requestStoreInfo(longitude, latitude);
            return null;
        } else {
            entity.add("shop_id", storeId);
            // Both values are at least "0" here, so the coordinates, the optional address and
            // build() are always applied in this branch.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                entity.add("lat", latitude);
                entity.add("lng", longitude);
                String address = LocationStore.getValue("address");
                if (!TextUtils.isEmpty(address)) {
                    entity.add("address", address);
                }
                entity = entity.build();
            }
        }
        return entity;
    }

    private void requestVerCode() {
        HLRequestParamsEntity entity = buildVerCodeParams();
        if (entity != null) {
            // Locks the button and phone field before sending, so the number cannot change while a
            // code is pending; the 60s label matches the timer length.
            vercodeButton.setClickable(false);
            vercodeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            vercodeButton.setText("重新获取（60s）");
            vercodeButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            phoneInput.setEnabled(false);
            countDownTimer.start();
            String url = ApiUrls.BASE_URL + "/v1/phone/code";
            HttpRequest.getInstance(this).send(2001, 4002, REQUEST_VERCODE_TAG, entity, url, VerCodeBean.class, this);
        }
    }

    private void submitAppointment() {
        final HLRequestParamsEntity params = buildAppointmentParams();
        if (params != null) {
            // The item id and "reserve" are added to the request with addUrlPart.
            params.addUrlPart("id", appointmentId).
                    addUrlPart("reserve");
            showLoading();

            String latString = "0";
            if (!TextUtils.isEmpty(LocationStore.getValue("latitude"))){
                latString = LocationStore.getValue("latitude");
            }
            String longString = "0";
            if (!TextUtils.isEmpty(LocationStore.getValue("longitude"))){
                longString = LocationStore.getValue("longitude");
            }
            // latString and longString fall back to "0" as in buildAppointmentParams, so this
            // check passes and the request is sent at once.
            if (!TextUtils.isEmpty(latString) && !TextUtils.isEmpty(longString)) {
                HttpRequest.getInstance(this).send(2002, 4002, REQUEST_APPOINTMENT_TAG, params, ApiUrls.BASE_URL + "/v1/" + reserveType, AppointmentBean.class, AppointmentActivity.this);

            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequest.getInstance(AppointmentActivity.this).send(2002, 4002, REQUEST_APPOINTMENT_TAG, params, ApiUrls.BASE_URL + "/v1/" + reserveType, AppointmentBean.class, AppointmentActivity.this);
                    }
                }, 3000);
            }
        }
    }

}
