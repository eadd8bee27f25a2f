/*
 * Lets the user book an in-store visit by entering a name and phone number, plus a verification
 * code when one is needed, and posts the booking to the server. On success it opens a status
 * screen and closes. onInitData binds the views and builds the 60-second resend countdown, which
 * onBindData, the click handlers and the network callbacks all use afterwards. Both requests go
 * through HttpRequest with this activity as the callback. onSuccess and onError tell them apart by
 * the tag string passed with each request. Location values are read from LocationStore, which
 * fills while LocationManager runs between onBindData and onDestroy.
 */
package com.peltebex.wedqq.invitationcard.activity;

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

import com.peltebex.app.util.ToastUtil;
import com.peltebex.base.HaloBaseHttpActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.AppointmentStatusActivity;
import com.peltebex.wedqq.appointment.bean.AppointmentBean;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.common.UserPreferences;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.location.LocationManager;
import com.peltebex.wedqq.location.data.LocationStore;

import library.base.bean.BaseHaloBean;
import util.PhoneUtils;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 到店预约页
 *
 */

public class CardAppointmentActivity extends HaloBaseHttpActivity {

    /**
     * Tags sent with each request and compared in onSuccess and onError to route the response;
     * keep them distinct.
     */
    private static final String REQUEST_VERCODE = "request_vercode";
    private static final String REQUEST_APPOINTMENT = "request_appointment";

    private EditText nameEdit;
    private EditText phoneEdit;
    private LinearLayout verCodeLayout;
    private TextView codeButton;
    private EditText verCodeEdit;
    private View divider;

    /**
     * Counts 60 seconds in 1-second ticks; it is created in initViews and set to null in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Phone number saved in UserPreferences; when it is non-empty, the verification views appear
     * only after the user types a different valid number.
     */
    private String savedPhone;
    private String recordTitle;
    /**
     * Runs the delayed submit; onDestroy removes its pending callbacks so a queued submit cannot
     * run after the screen is gone.
     */
    private final Handler submitHandler = new Handler();

    /**
     * The title travels under "record_title", which loadRecordTitle reads back and
     * buildAppointmentParams sends with the booking.
     */
    public static void start(Activity activity, String title) {
        Intent intent = new Intent(activity, CardAppointmentActivity.class);
        intent.putExtra("record_title", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private void loadRecordTitle() {
        recordTitle = getIntent().getStringExtra("record_title");
    }

    private void initViews() {
        ((TextView) findViewById(R.id.topBarCenterTitle)).setText("预约到店");
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        verCodeLayout = (LinearLayout) findViewById(R.id.ll_ver_code);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);

        divider = findViewById(R.id.line1);

        findViewById(R.id.tv_submit).setOnClickListener(this);
        codeButton.setOnClickListener(this);

        savedPhone = UserPreferences.getString("phone");

        // Integer division truncates the seconds shown: at 42,300 ms left the button reads 42s.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // Restores the clickable button and the editable phone field; onSuccess and
                // onError also call this directly to end the countdown early.
                codeButton.setTextColor(ContextCompat.getColor(CardAppointmentActivity.this, R.color.app_theme_main_color));
                codeButton.setText("重新获取");
                codeButton.setClickable(true);
                codeButton.setBackgroundResource(R.drawable.btn_vercode_on);
                phoneEdit.setEnabled(true);
                // Needed when onFinish is invoked by hand before 60 s have passed; otherwise ticks
                // would keep overwriting the button text.
                countDownTimer.cancel();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText("重新获取（" + millisUntilFinished / 1000 + "s）");
            }
        };
    }

    private void showVerCodeViews() {
        codeButton.setVisibility(View.VISIBLE);
        verCodeLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    private void hideVerCodeViews() {
        codeButton.setVisibility(View.INVISIBLE);
        verCodeLayout.setVisibility(View.INVISIBLE);
        divider.setVisibility(View.INVISIBLE);
        // Clearing the hidden field keeps a stale code from being sent; buildAppointmentParams
        // then sends "-1" instead.
        verCodeEdit.setText("");
    }

    /**
     * Shows a toast and returns null if the phone is empty or fails PhoneUtils.isPhoneNumber;
     * requestVerCode skips the request on null.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(CardAppointmentActivity.this, "请输入你的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(CardAppointmentActivity.this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "reserve");
        return entity;
    }

    /**
     * Checks the name first, then the phone, and stops at the first failure with a toast and null.
     * Only a lower bound of 2 trimmed characters is enforced, so "A" is rejected.
     */
    private HLRequestParamsEntity buildAppointmentParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(CardAppointmentActivity.this, "请输入您的称呼");
            return null;
        } else {
            Log.d("et_name", name.length() + "");
            if (name.length() < 2) {
                ToastUtil.show(CardAppointmentActivity.this, "称呼长度要求2～32个字符");
                return null;
            }
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(CardAppointmentActivity.this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(CardAppointmentActivity.this, "请输入正确的手机号");
            return null;
        }
        entity.add("name", name);
        entity.add("phone", phone);

        String code = verCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(code)) {
            entity.add("code", code);
        } else {
            entity.add("code", "-1");
        }

        // shop_id is added only when LocationStore holds a store id.
        String shop_id = LocationStore.get("store_id");
        if (!TextUtils.isEmpty(shop_id)) {
            entity.add("shop_id", shop_id);
        }

        String lat = LocationStore.get("latitude");
        String lon = LocationStore.get("longitude");

        // With both coordinates present, the params also get lat, lng, an optional address, type
        // and title, and build() is returned. Otherwise the entity goes back unbuilt with only
        // name, phone, code and perhaps shop_id.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            entity.add("lat", lat);
            entity.add("lng", lon);

            String address = LocationStore.get("address");
            if (!TextUtils.isEmpty(address)) {
                entity.add("address", address);
            }
            entity.add("type", "invitations");
            entity.add("record_title", recordTitle);
            return entity.build();
        }
        return entity;
    }

    /**
     * The button and phone field lock and the countdown starts before any response arrives; an
     * error or a non-"1" result restores them through onFinish.
     */
    private void requestVerCode() {
        final HLRequestParamsEntity entity = buildPhoneParams();
        if (entity != null) {
            codeButton.setClickable(false);
            codeButton.setBackgroundResource(R.drawable.btn_vercode_off);
            codeButton.setText("重新获取（60s）");
            codeButton.setTextColor(ContextCompat.getColor(this, R.color.a999999));
            phoneEdit.setEnabled(false);
            countDownTimer.start();

            HttpRequest.with(this).request(2001, 4002, REQUEST_VERCODE,
                    entity, ApiUrls.BASE_URL + "/v1/phone/code", VerCodeBean.class, this);
        }
    }

    /**
     * The loading dialog opens on both paths and is hidden only in onSuccess or onError for
     * REQUEST_APPOINTMENT.
     */
    private void submitAppointment() {
        final HLRequestParamsEntity entity = buildAppointmentParams();
        if (entity != null) {
            showLoadingDialog();
            String lati = LocationStore.get("latitude");
            String longi = LocationStore.get("longitude");
            // Rebuilding after the delay picks up coordinates that arrived in the meantime; if the
            // rebuild fails validation, the first entity is sent instead.
            if (TextUtils.isEmpty(lati) || TextUtils.isEmpty(longi)) {
                // 尚无定位时延迟 3 秒再提交
                submitHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        HLRequestParamsEntity current = buildAppointmentParams();
                        HttpRequest.with(CardAppointmentActivity.this).request(2002, 4002, REQUEST_APPOINTMENT,
                                current != null ? current : entity, ApiUrls.BASE_URL + "/v1/reserve", AppointmentBean.class, CardAppointmentActivity.this);
                    }
                }, 3000);
            } else {
                HttpRequest.with(this).request(2002, 4002, REQUEST_APPOINTMENT,
                        entity, ApiUrls.BASE_URL + "/v1/reserve", AppointmentBean.class, this);
            }
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        loadRecordTitle();
        initViews();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.activity_appointment);
    }

    @Override
    public void onSuccess(String tag, int type, String url, BaseHaloBean baseHaloBean) {
        super.onSuccess(tag, type, url, baseHaloBean);
        if (REQUEST_VERCODE.equals(tag)) {
            if (!baseHaloBean.iRet.equals("1")) {
                countDownTimer.onFinish();
            }
        } else if (REQUEST_APPOINTMENT.equals(tag)) {
            hideLoadingDialog();
            if (baseHaloBean.iRet.equals("1")) {
                AppointmentStatusActivity.launch(this, ((AppointmentBean) baseHaloBean).data);
                finish();
            } else {
                ToastUtil.show(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onError(String tag, int type, String url, BaseHaloBean baseHaloBean) {
        super.onError(tag, type, url, baseHaloBean);
        if (REQUEST_VERCODE.equals(tag)) {
            countDownTimer.onFinish();
        } else if (REQUEST_APPOINTMENT.equals(tag)) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onBindData() {
        super.onBindData();
        // Location updates start here so coordinates can be ready by submit time; onDestroy stops
        // them.
        LocationManager.getInstance().start();
        if (!TextUtils.isEmpty(savedPhone)) {
            // The text is set before the watcher is added, so prefilling does not trigger it and
            // the verification views keep their layout state.
            phoneEdit.setText(savedPhone);
            phoneEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Example: with saved 13800000000, entering another valid number shows the
                    // code views; going back to the saved number or typing an invalid one hides
                    // them and clears the code.
                    if (!savedPhone.equals(phoneEdit.getText().toString().trim()) && PhoneUtils.isPhoneNumber(phoneEdit.getText().toString().trim())) {
                        showVerCodeViews();
                    } else {
                        hideVerCodeViews();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // With no saved phone, the code views are always shown.
            showVerCodeViews();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                submitAppointment();
                break;
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().stop();
        submitHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
