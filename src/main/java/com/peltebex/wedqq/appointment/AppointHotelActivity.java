/*
 * Collects a name, a phone number and, when needed, an SMS code, then posts an appointment for the
 * id and type passed in the launching intent. initView reads the extras, binds the views and
 * builds a 60 second countdown; initData starts location and decides whether the code fields are
 * shown. Clicks either request a code or submit. Submission validates the form first; if no
 * current shop id is found, it asks for the nearest store by latitude and longitude and, once that
 * answer arrives, submits again. All network answers come back through onRequestSuccess and
 * onRequestFailed, told apart by their tag strings.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.AppointmentBean;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.appointment.dialog.AppointSuccessDialog;
import com.peltebex.wedqq.homepage.bean.StoreInfoBean;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.manager.CurrentCityManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.weddingdetail.WeddingDetailListActivity;

import util.ListUtils;
import library.app.base.util.SpUtils;
import util.PhoneUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.HLRequestParamsEntity;
import library.manager.ActivityStackManager;

public class AppointHotelActivity extends BaseHaloActivity {
    /**
     * These tags are passed with each HttpRequest call and compared in the two callbacks to route
     * each answer to its own handling.
     */
    private static final String REQUEST_VER_CODE = "request_ver_code";
    private static final String REQUEST_APPOINTMENT = "request_appointment";
    private static final String REQUEST_STORE_DATA = "request_store_data";
    /**
     * Values for the "type" extra: they pick the title, become the last path segment of the
     * appointment URL, and decide what happens after a successful goods appointment.
     */
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_HOTEL = "hotel";


    private EditText nameEdit, phoneEdit;
    private EditText verCodeEdit;
    private TextView verCodeButton;
    private LinearLayout verCodeLayout;
    private View dividerLine;
    /**
     * Both are filled from the intent in initIntentData; appointType must not be null, because
     * switching on a null String throws a NullPointerException in setupViews.
     */
    private String hotelId, appointType;

    /**
     * The extras are stored under "id" and "type", the same keys initIntentData reads back.
     */
    public static void start(Activity activity, String hotelId, String appointType) {

        Intent intent = new Intent(activity, AppointHotelActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("type", appointType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

    }

    //获取验证码倒计时
    private CountDownTimer countDownTimer;

    //从文件中获取用户数据
    private String phone;


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointment);

    }

    @Override
    public void initView() {
        super.initView();
        // Must run before setupViews, whose switch reads appointType.
        initIntentData();

        setupViews();
    }

    private void initIntentData() {
        hotelId = getIntent().getStringExtra("id");
        appointType = getIntent().getStringExtra("type");
    }

    private void setupViews() {
        switch (appointType) {
            case TYPE_HOTEL:
                TextView titleTextView = (TextView) findViewById(R.id.topBarCenterTitle);
                titleTextView.setText("预约看店");
                break;
            case TYPE_GOODS:
                TextView title1 = (TextView) findViewById(R.id.topBarCenterTitle);
                title1.setText("预约到店");
                break;
        }
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        verCodeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        dividerLine = findViewById(R.id.line1);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        verCodeButton.setOnClickListener(this);
        // The logged-in user's number; initData prefills the phone field with it, and the text
        // watcher compares edits against it.
        phone = LoginChecker.getValue("phone");
        // Counts 60000 ms in 1000 ms steps; onTick shows whole seconds left, so 59999 ms left
        // shows as 59.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                verCodeButton.setText("重新获取（" + l / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                verCodeButton.setTextColor(ContextCompat.getColor(AppointHotelActivity.this, R.color.app_theme_main_color));
                verCodeButton.setText("重新获取");
                verCodeButton.setClickable(true);
                verCodeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneEdit.setEnabled(true);
                // onFinish is also called directly from the request callbacks while the timer is
                // still running, and cancelling here stops later ticks from overwriting the
                // restored button text.
                countDownTimer.cancel();
            }
        };
    }

    @Override
    public void initData() {
        super.initData();

        //定位
        LocationManager.getInstance().startLocation();

        // The watcher is added after setText, so the prefill itself does not trigger it; code
        // fields appear only when the trimmed text differs from the stored number and is a valid
        // mobile number. With no stored number the code fields are always shown.
        if (!TextUtils.isEmpty(phone)) {
            phoneEdit.setText(phone);
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!phone.equals(phoneEdit.getText().toString().trim())&&(PhoneUtils.isMobile(phoneEdit.getText().toString().trim()))){
                        showVerCodeViews();
                    }else{
                        hideVerCodeViews();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            showVerCodeViews();
        }

    }

    private void showVerCodeViews() {
        verCodeButton.setVisibility(View.VISIBLE);
        verCodeLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
    }

    private void hideVerCodeViews() {
        verCodeButton.setVisibility(View.INVISIBLE);
        verCodeLayout.setVisibility(View.INVISIBLE);
        dividerLine.setVisibility(View.INVISIBLE);
        // Clearing the code means that going back to the stored number makes the next submission
        // send "-1" as the code.
        verCodeEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_submit:
                submitAppointment();
                break;
        }
    }

    /**
     * Returns null after showing a toast when the number is empty or not a mobile number;
     * requestVerCode sends nothing in that case.
     */
    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        } else if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        } else {
            entity.add("phone", phone);
            entity.add("type", "reserve");
        }
        return entity;
    }

    private void requestVerCode() {
        HLRequestParamsEntity entity = null;
        // While a code is pending, the button is locked and the phone field disabled, so the
        // number that got the code cannot be edited; onFinish undoes both.
        if ((entity = buildVerCodeParams()) != null) {
            verCodeButton.setClickable(false);
            verCodeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            verCodeButton.setText("重新获取（60s）");
            verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            phoneEdit.setEnabled(false);
            countDownTimer.start();
            HttpRequest.getInstance(this).request(2001, 4002, REQUEST_VER_CODE, entity, ApiUrls.getHost(0) + "/v1/phone/code", VerCodeBean.class, this);
        }
    }

    private void requestStoreInfo(String lng, String lat) {
        // The answer comes back tagged REQUEST_STORE_DATA and is handled in onRequestSuccess.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("lng", lng).add("lat", lat).build();
        HttpRequest.getInstance(this).request(2001, 4002, REQUEST_STORE_DATA, params, ApiUrls.STORE_INFO_URL, StoreInfoBean.class, this);
    }

    /**
     * 提交预约数据
     */
    private void submitAppointment() {
        HLRequestParamsEntity entity = null;
        if ((entity = buildAppointmentParams()) != null) {
            // The hotel id and "reserve" are added to the request URL as well as to the form
            // fields.
            entity.addUrlPart("id", hotelId).addUrlPart("reserve");
            showLoading();
            // Empty stored coordinates fall back to "0".
            String lat = TextUtils.isEmpty(LocationStore.getString("latitude")) ? "0" : LocationStore.getString("latitude");
            String lng = TextUtils.isEmpty(LocationStore.getString("longitude")) ? "0" : LocationStore.getString("longitude");
            if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                final HLRequestParamsEntity finalEntity = entity;
                // Sends the appointment after a 3000 ms delay instead of at once, using the same
                // URL and tag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpRequest httpClient = HttpRequest.getInstance(AppointHotelActivity.this);
                        httpClient.request(2002, 4002, REQUEST_APPOINTMENT, finalEntity, ApiUrls.getHost(1) + "/api/wedding/v1/" + appointType, AppointmentBean.class, AppointHotelActivity.this);
                    }
                }, 3000);
            } else {
                HttpRequest.getInstance(this).request(2002, 4002, REQUEST_APPOINTMENT, entity, ApiUrls.getHost(1) + "/api/wedding/v1/" + appointType, AppointmentBean.class, this);
            }
        }
    }

    /**
     * 构建预约请求参数
     */
    private HLRequestParamsEntity buildAppointmentParams() {
        // Checks run in order: name present, name at least 2 characters, phone present, phone a
        // mobile number; the first failure shows a toast and returns null.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        } else {
            Log.d("et_name", name.length() + "");
            if (name.length() < 2) {
                ToastUtil.show(this, "称呼长度要求2～32个字符");
                return null;
            } else {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show(this, "请输入您的手机号");
                    return null;
                } else if (!PhoneUtils.isMobile(phone)) {
                    ToastUtil.show(this, "请输入正确的手机号");
                    return null;
                } else {
                    entity.add("name", name);
                    entity.add("phone", phone);
                    String verCode = verCodeEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(verCode))
                        entity.add("code", verCode);
                    else entity.add("code", "-1");
                    String shop_id = CurrentCityManager.getCurrentCity(PelteBexApplication.getInstance()).id;
                    String lat = TextUtils.isEmpty(LocationStore.getString("latitude")) ? "0" : LocationStore.getString("latitude");
                    String lng = TextUtils.isEmpty(LocationStore.getString("longitude")) ? "0" : LocationStore.getString("longitude");
                    //如果门店id为空，则通过接口请求拿到经纬度最近门店
                    if (TextUtils.isEmpty(shop_id)) {
                        // Returning null stops submitAppointment here; the store callback later
                        // calls submitAppointment again, and that run repeats all validation and
                        // the shop id lookup.
                        requestStoreInfo(lng, lat);
                        return null;
                    } else {
                        entity.add("shop_id", shop_id);
                        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                            // This path returns the entity without lat, lng or address and without
                            // calling build().
                            return entity;
                        } else {
                            entity.add("lat", lat);
                            entity.add("lng", lng);
                            String address = LocationStore.getString("address");
                            if (!TextUtils.isEmpty(address)) {
                                entity.add("address", address);
                            }
                        }
                    }
                }
            }
        }
        // Only this path calls build() on the entity.
        return entity.build();
    }


    /**
     * 请求成功回调
     */
    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, id, msg, baseHaloBean);
        if (REQUEST_VER_CODE.equals(tag)) {
            // Any iRet other than "1" counts as a failure, so the countdown is ended early and the
            // button becomes usable again.
            if (!baseHaloBean.iRet.equals("1")) {
                countDownTimer.onFinish();
            }
            //预约回调
        } else if (REQUEST_APPOINTMENT.equals(tag)) {
            // Closes the progress shown by showLoading in submitAppointment, whatever the result.
            hideProgressDialog();
            if (baseHaloBean.iRet.equals("1")) {
                AppointmentBean appointmentBean = (AppointmentBean) baseHaloBean;
                // The dialog height keeps an 825:1125 ratio to the screen width. For a 1080 px
                // wide screen that gives 825 * 1080 / 1125 = 792 px, which is passed on in dp, as
                // showDialog takes it.
                int dialogHeight = (int) (825 * (ScreenUtils.getScreenWidth(this) * 1f) / 1125);
                AppointSuccessDialog dialog = new AppointSuccessDialog(this);
                dialog.showDialog(ScreenUtils.pxToDp((Context) this, (float) dialogHeight), true, false, R.style.dialog_fade_in, false, Gravity.CENTER, true);
                if (TYPE_GOODS.equals(appointType)) {
                    // For goods, the stack is unwound back to WeddingDetailListActivity; a hotel
                    // appointment leaves this screen open.
                    ActivityStackManager.getInstance().backToActivity(this, WeddingDetailListActivity.class.getName());
                } else if (TYPE_HOTEL.equals(appointType)) {
                }
            } else {
                // The server's info text is shown as is.
                ToastUtil.show(this, baseHaloBean.info);
            }
        } else if (REQUEST_STORE_DATA.equals(tag)) {
            StoreInfoBean storeInfoBean = (StoreInfoBean) baseHaloBean;
            if (storeInfoBean.iRet.equals("1")) {
                // With no data or an empty list, nothing more happens and no appointment is sent.
                if (storeInfoBean.data == null || ListUtils.isEmpty(storeInfoBean.data.list)) {
                    return;
                }
                // The first entry in the list is taken as the store to use.
                storeLat = storeInfoBean.data.list.get(0).lat;
                storeLng = storeInfoBean.data.list.get(0).lng;
                SpUtils.getInstance().put(this, "storeInfo", storeInfoBean);
                // Saves the store as the current shop and caches the whole answer under
                // "storeInfo" before submitting again.
                CurrentCityManager.saveCurrentShop(this, storeInfoBean.data.list.get(0));
                submitAppointment();
            } else {
                ToastUtil.show(this, storeInfoBean.info);
            }
        }
    }

    private String storeLat, storeLng;


    @Override
    public void onRequestFailed(String tag, int id, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, id, msg, baseHaloBean);
        if (REQUEST_VER_CODE.equals(tag)) {
            // A failed code request ends the countdown at once so the user can retry.
            countDownTimer.onFinish();
        } else if (REQUEST_APPOINTMENT.equals(tag)) {
            hideProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates started in initData and cancels the countdown, so onTick and
        // onFinish no longer touch this activity's views after it is destroyed.
        LocationManager.getInstance().stopLocation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
