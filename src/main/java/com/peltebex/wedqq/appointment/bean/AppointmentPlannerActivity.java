/*
 * Booking page that collects a name, a phone number and an optional SMS code, then posts a
 * reservation for the planner id passed in the launching Intent. onInitData reads the id, binds
 * the views and builds a 60-second resend timer. onBindData starts location and decides whether
 * the code fields appear. Clicks lead to requestVerCode or submitAppointment. Each HTTP call is
 * tagged with a mark string, and the shared onRequestSuccess and onRequestFailed callbacks branch
 * on it. When no store id is stored yet, submission first requests store info by coordinates, and
 * that success handler saves the store and calls submitAppointment again.
 */
package com.peltebex.wedqq.appointment.bean;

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
import com.peltebex.wedqq.appointment.AppointmentStatusActivity;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;

import util.PhoneUtils;
import library.app.base.util.SpUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 预约页
 */
public class AppointmentPlannerActivity extends BaseActivity {

    /**
     * These marks tag each HttpRequest so the shared callbacks can tell which call answered; a new
     * request type needs its own mark and branch.
     */
    private static final String VERCODE_REQUEST = "request_vercode"; // 请求获取验证码
    private static final String APPOINTMENT_REQUEST = "request_appointment"; // 预约请求
    private static final String STORE_DATA_REQUEST = "request_store_data"; // 获取门店数据

    private EditText nameInput; // 姓名输入
    private EditText phoneInput; // 电话输入
    private EditText codeInput; // 验证码输入
    private TextView sendCodeButton; // 发送验证码按钮
    private LinearLayout codeLayout;
    private View divider;
    /**
     * Built in setupViews and started in requestVerCode; its onFinish is also called directly to
     * reset the button early when sending the code fails.
     */
    private CountDownTimer countDownTimer; // 验证码倒计时

    /**
     * Read from the "id" extra and later appended to the reservation URL; it may be null if the
     * extra is absent.
     */
    private String appointmentId; // 预约id
    /**
     * The logged-in phone from LoginChecker; when present, the code fields stay hidden unless the
     * user types a different valid number.
     */
    private String savedPhone; // 保存的手机号
    private String storeLat;
    private String storeLng;

    /**
     * 启动页面
     *
     * @param currentActivity 当前页面
     * @param id 预约id
     */
    public static void launch(Activity currentActivity, String id) {
        // The "id" extra key must match the one read in loadIntentData.
        Intent intent = new Intent(currentActivity, AppointmentPlannerActivity.class);
        intent.putExtra("id", id);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        loadIntentData();
        setupViews();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_appointment);
    }

    @Override
    public void onRequestSuccess(String mark, int headstatu, String bodystatu, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(mark, headstatu, bodystatu, baseHaloBean);
        // Branch on the mark given when the request was sent; an unknown mark falls through with
        // only the super call run.
        if (VERCODE_REQUEST.equals(mark)) {

            // 请求验证码成功
            if (!baseHaloBean.iRet.equals("1")) {
                // An iRet other than "1" means no code was sent, so the button and phone input are
                // re-enabled at once instead of waiting out the 60 seconds.
                countDownTimer.onFinish();
            }
        } else if (APPOINTMENT_REQUEST.equals(mark)) {

            // 预约请求结果
            hideLoading();
            // The cast holds because submitAppointment requests AppointmentBean.class; finish
            // removes the form so Back does not return to it after booking.
            if (baseHaloBean.iRet.equals("1")) {
                AppointmentStatusActivity.launch(this, ((AppointmentBean) baseHaloBean).data);
                finish();
            } else {
                // On a rejected booking the server's info text is shown and the form stays open
                // for another try.
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (STORE_DATA_REQUEST.equals(mark)) {

            // 获取门店信息
            StoreInfoBean bean = (StoreInfoBean) baseHaloBean;
            if (bean.iRet.equals("1")) {
                // Without a shop or a shop id nothing further happens, so no booking is sent and
                // no message is shown.
                if (bean.data != null && bean.data.shop != null && !TextUtils.isEmpty(bean.data.shop.id)) {
                    storeLat = bean.data.shop.lat ;
                    storeLng = bean.data.shop.lng ;
                    // Caching the store, and above all writing store_id into LocationStore, lets
                    // the following submitAppointment find a store id and send the booking instead
                    // of requesting store info again.
                    SpUtils.getInstance().put(this, "storeInfo", bean);
                    LocationStore.put("store_id", bean.data.shop.id);
                    // 拿到门店后重新提交预约
                    submitAppointment();
                }
            } else {
                ToastUtil.show(this, bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String mark, int headstatu, String bodystatu, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(mark, headstatu, bodystatu, baseHaloBean);
        // A failed code request re-enables the button; a failed booking only hides loading; a
        // failed store request has no handling here.
        if (VERCODE_REQUEST.equals(mark)) {
            countDownTimer.onFinish();
        } else if (APPOINTMENT_REQUEST.equals(mark)) {
            hideLoading();
        }

    }

    @Override
    public void onBindData() {
        super.onBindData();
        // Feeds the latitude, longitude and address that buildAppointmentParams reads from
        // LocationStore; it is stopped in onDestroy.
        LocationManager.getInstance().start(); // 启动定位服务
        // Relies on setupViews having set phoneInput and savedPhone; a user with no saved phone
        // always sees the code fields.
        if (!TextUtils.isEmpty(savedPhone)) {
            phoneInput.setText(savedPhone);
            phoneInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both sides are trimmed, so retyping the saved number hides the fields, and a
                    // partial number also hides them, which clears any typed code.
                    if (!savedPhone.equals(phoneInput.getText().toString().trim()) && PhoneUtils.isMobile(phoneInput.getText().toString().trim())) {
                        showCodeViews();
                    } else {
                        hideCodeViews();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            showCodeViews();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The send-code button and the submit button both route through this Activity as
            // listener, as set in setupViews.
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_submit:
                submitAppointment();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().stop(); // 停止定位服务
        // Cancelling stops ticks that would otherwise keep writing to the button after the page is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 加载Intent携带的数据
     */
    private void loadIntentData() {
        appointmentId = getIntent().getStringExtra("id");
    }

    /**
     * 初始化视图
     */
    private void setupViews() {
        titleText.setText("预约");
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        sendCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        codeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        codeInput = (EditText)findViewById(R.id.et_ver_code);
        divider = findViewById(R.id.line1);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // Read once here, so a change of login while the page is open is not picked up.
        savedPhone = LoginChecker.get("phone");
        // 60-second countdown ticking each second; the label uses whole seconds, so 59,400 ms left
        // shows as 59s.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                // Restores the clickable look, the label and phone editing that requestVerCode
                // disabled.
                sendCodeButton.setTextColor(ContextCompat.getColor(AppointmentPlannerActivity.this, R.color.app_theme_main_color));
                sendCodeButton.setText("重新获取");
                sendCodeButton.setClickable(true);
                sendCodeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneInput.setEnabled(true);
                // Needed because onFinish can be called directly while the timer is still running,
                // which would otherwise keep ticking and overwrite the label.
                countDownTimer.cancel();
            }
        };
    }

    /**
     * 显示验证码相关视图
     */
    private void showCodeViews() {
        sendCodeButton.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏验证码相关视图
     */
    private void hideCodeViews() {
        // INVISIBLE keeps the layout space, and clearing the code stops a stale code being sent
        // with the saved number.
        sendCodeButton.setVisibility(View.INVISIBLE);
        codeLayout.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        codeInput.setText("");
    }

    /**
     * 构建手机号参数
     *
     * @return Params
     */
    private HLRequestParamsEntity buildPhoneParams() {
        // Returns null after showing a message when the phone is empty or not a mobile number, so
        // callers must check for null.
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            params = null;
        } else {
            if (!PhoneUtils.isMobile(phone)) {
                ToastUtil.show(this, "请输入正确的手机号");
                params = null;
            } else {
                params.add("phone", phone);
                // The "reserve" type is sent with the phone to the code endpoint.
                params.add("type", "reserve");
            }
        }
        return params;
    }

    /**
     * 构建混合参数，预约用
     *
     * @return Params
     */
    private HLRequestParamsEntity buildAppointmentParams() {
        // Checks run in order name, phone, store, and the first failure shows a message and
        // returns null; null is also returned when a store lookup has just been started.
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            params = null;
        } else {
            Log.d("et_name", name.length() + "");
            // Names shorter than 2 characters after trimming are rejected.
            if (name.length() < 2) {
                ToastUtil.show(this, "称呼长度要求2～32个字符");
                params = null;
            } else {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入您的手机号");
                    params = null;
                } else {
                    if (!PhoneUtils.isMobile(phone)) {
                        ToastUtil.show(this, "请输入正确的手机号");
                        params = null;
                    } else {
                        params.add("name", name);
                        params.add("phone", phone);
                        String code = codeInput.getText().toString().trim();
                        // An empty code is sent as "-1", so the request always carries a code
                        // field, as when the code fields are hidden for the saved phone.
                        if (!TextUtils.isEmpty(code)) {
                            params.add("code", code);
                        } else {
                            params.add("code", "-1");
                        }
                        String storeId = LocationStore.get("store_id"); // 从定位的数据中拿到storeId
                        // Missing coordinates become "0", so the store lookup and the booking
                        // still get a value.
                        String lat = TextUtils.isEmpty(LocationStore.get("latitude")) ? "0" : LocationStore.get("latitude"); // 没有拿到就是0
                        String lng = TextUtils.isEmpty(LocationStore.get("longitude")) ? "0" : LocationStore.get("longitude"); // 也是0
                        // The store request runs on its own, and its success handler calls
                        // submitAppointment again once store_id is saved.
                        if (TextUtils.isEmpty(storeId)) {
                            // 如果没有storeId，就根据已经拿到的经纬度请求门店数据
                            requestStoreInfo(lng, lat);
                            params = null;
                        } else {
                            params.add("shop_id", storeId);
                            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                                params.add("lat", lat);
                                params.add("lng", lng);
                                String address = LocationStore.get("address");
                                // Address is optional and is added only when LocationStore has
                                // one.
                                if (!TextUtils.isEmpty(address)) {
                                    params.add("address", address);
                                }
                                // build() returns the entity that is sent and replaces the one
                                // filled above.
                                params = params.build();
                            }
                        }
                    }
                }
            }
        }
        return params;
    }

    /**
     * 发送请求获取验证码
     */
    private void requestVerCode() {
        // The button and phone input are locked before sending, so the number cannot change while
        // a code is pending; the timer's onFinish unlocks them.
        HLRequestParamsEntity params = buildPhoneParams();
        if (params != null) {
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            sendCodeButton.setText("重新获取（60s）");
            sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            phoneInput.setEnabled(false);
            countDownTimer.start();
            String url = ApiUrls.BASE_URL + "/v1/phone/code";
            HttpRequest.with(this).request(2001, 4002, VERCODE_REQUEST, params, url, VerCodeBean.class, this);
        }
    }

    /**
     * 提交预约
     */
    private void submitAppointment() {
        // Null means a validation message was shown or a store lookup was started, and in both
        // cases nothing is sent here.
        final HLRequestParamsEntity params = buildAppointmentParams();
        if (params != null) {
            // The planner id and "reserve" are added as URL path parts on top of the form fields.
            params.addUrlPart("id", appointmentId).addUrlPart("reserve");
            final String url = ApiUrls.BASE_URL + "/v2/planner";
            showLoading();
            // Coordinates are read again; with both present the booking is sent at once, otherwise
            // the same request goes out after 3000 ms, which is why params and url are final for
            // the Runnable.
            String lat = TextUtils.isEmpty(LocationStore.get("latitude")) ? "0" : LocationStore.get("latitude"); // 重新拿坐标
            String lng = TextUtils.isEmpty(LocationStore.get("longitude")) ? "0" : LocationStore.get("longitude");
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                HttpRequest.with(AppointmentPlannerActivity.this).request(2002, 4002, APPOINTMENT_REQUEST, params, url, AppointmentBean.class, AppointmentPlannerActivity.this);
            } else {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequest.with(AppointmentPlannerActivity.this).request(2002, 4002, APPOINTMENT_REQUEST, params, url, AppointmentBean.class, AppointmentPlannerActivity.this);
                    }
                }, 3000);
            }
        }
    }

    /**
     * 根据坐标获取门店数据
     *
     * @param lng longitude
     * @param lat latitude
     */
    private void requestStoreInfo(String lng, String lat) {
        // The coordinates may be "0" when location has not yet produced any.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("lng", lng).add("lat", lat).build();
        HttpRequest.with(this).request(2001, 4002, STORE_DATA_REQUEST, params, ApiUrls.STORE_INFO, StoreInfoBean.class, this);
    }
}
