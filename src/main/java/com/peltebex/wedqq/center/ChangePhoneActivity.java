/*
 * Lets a logged-in user change their phone number in two requests. The first request sends a
 * verification code to the entered number. While it runs, a 60-second CountDownTimer locks the
 * code button and the phone field. The second request submits the phone and code with auth
 * headers, then saves the returned profile. The request tags route the shared onRequestSuccess and
 * onRequestFailed callbacks back to the right step. A TextWatcher on both inputs enables submit
 * only when the form is valid.
 */
package com.peltebex.wedqq.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.center.bean.PersonalInfoBean;
import com.peltebex.wedqq.login.bean.UserLoginBean;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import library.app.base.util.KeyboardUtils;
import library.utils.common.ValidateUtils;

/**
 * 更换手机号码
 */
public class ChangePhoneActivity extends BaseActivity2 {

    /**
     * The caller passes REQUEST_CHANGE_PHONE and should check for RESULT_PHONE_CHANGED, which is
     * set only after a successful change.
     */
    public static final int REQUEST_CHANGE_PHONE = 2012;
    public static final int RESULT_PHONE_CHANGED = 1220;

    /**
     * Tags passed with each HTTP request and echoed back as the method argument, which is how the
     * callbacks tell the two calls apart.
     */
    private static final String TAG_REQUEST_VERCODE = "request_vercode";
    private static final String TAG_REQUEST_CHANGE_PHONE = "request_change_phone";

    private EditText phoneInput;
    private EditText vercodeInput;
    private TextView submitButton;
    private TextView vercodeButton;
    /**
     * Created in initData and cancelled and nulled in onDestroy, so it must not be used before
     * initData or after destruction.
     */
    private CountDownTimer countDownTimer;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ChangePhoneActivity.class), REQUEST_CHANGE_PHONE);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public void initViews() {
        super.initViews();
        vercodeButton = (TextView) findViewById(R.id.tv_btn_vercode);
        vercodeButton.setOnClickListener(this);

        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        vercodeInput = (EditText) findViewById(R.id.et_vercode);
    }

    @Override
    public void initData() {
        super.initData();
        // Counts down 60 s in 1 s ticks. Integer division shows whole seconds, so a tick at 42500
        // ms left reads "42s".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                vercodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the idle state that requestVercode changed: colour, label, clickability
                // and the editable phone field.
                vercodeButton.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.a666666));
                vercodeButton.setText("重新获取");
                vercodeButton.setClickable(true);
                phoneInput.setEnabled(true);

                // Cancelling here matters when onFinish is called directly after a failure,
                // because the running countdown would otherwise keep overwriting the label.
                countDownTimer.cancel();
            }
        };

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same watcher serves both fields, so a change to either one re-checks the
                // whole form. Submit stays off until the phone and code are both non-blank after
                // trimming and the phone passes isMobileNumber.
                if (TextUtils.isEmpty(phoneInput.getText().toString().trim())
                        || TextUtils.isEmpty(vercodeInput.getText().toString().trim())
                        || !ValidateUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.login_btn_background_no);
                } else {
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.login_btn_background_yes);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        phoneInput.addTextChangedListener(textWatcher);
        vercodeInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                // Only hides the keyboard here; any other handling of this id comes from the
                // super.onClick call above.
                KeyboardUtils.hideSoftInput((View) phoneInput);
                break;
            case R.id.tv_btn_vercode:
                //验证码
                requestVercode();
                break;
            case R.id.tv_submit:
                //提交
                submitPhoneChange();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing beyond the toast from buildVercodeParams when the phone is blank or invalid.
     * Otherwise the button and phone field are locked before the request, so the number being
     * verified cannot change during the countdown.
     */
    private void requestVercode() {
        RequestParams params = buildVercodeParams();
        if (params != null) {
            vercodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            vercodeButton.setClickable(false);
            vercodeButton.setText("（60s）");
            phoneInput.setEnabled(false);
            countDownTimer.start();

            HttpRequest.getInstance(this).request(TAG_REQUEST_VERCODE, params, ApiConfig.BASE_URL + "/v1/phone/code",
                    VerCodeBean.class, this);
        }
    }

    /**
     * Returns null after toasting the first failed check (blank, then invalid); only a valid phone
     * yields params with type "phone".
     */
    private RequestParams buildVercodeParams() {
        RequestParams params = null;
        RequestParams paramsBuilder = new RequestParams();

        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtil.show(this, "请输入您的手机号");
        } else if (!ValidateUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            paramsBuilder.put("phone", phoneInput.getText().toString().trim());
            paramsBuilder.put("type", "phone");
            params = paramsBuilder.build();
        }

        return params;
    }

    /**
     * The loading dialog shown here is dismissed in both onRequestSuccess and onRequestFailed for
     * this tag.
     */
    private void submitPhoneChange() {
        RequestParams params = buildChangeParams();
        if (params != null) {
            //显示ProgressDialog
            showLoading(getResources().getString(R.string.change_please_wait));

            //http request
            HttpRequest.getInstance(this).requestWithOptions(TAG_REQUEST_CHANGE_PHONE, params, ApiConfig.BASE_URL + "/v1/user",
                    true, PersonalInfoBean.class, this, getHeaders(), null, null, null);
        }
    }

    /**
     * Checks run in order (blank phone, invalid phone, blank code), so only the first failing rule
     * is reported.
     */
    private RequestParams buildChangeParams() {
        RequestParams params = null;
        RequestParams paramsBuilder = new RequestParams();

        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtil.show(this, "请输入您的手机号");
        } else if (!ValidateUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else if (TextUtils.isEmpty(vercodeInput.getText().toString().trim())) {
            ToastUtil.show(this, "请输入验证码");
        } else {
            paramsBuilder.put("phone", phoneInput.getText().toString().trim());
            paramsBuilder.put("code", vercodeInput.getText().toString().trim());
            params = paramsBuilder.build();
        }

        return params;
    }

    @Override
    public void onRequestSuccess(String method, int record, String msg, BaseHaloBean o) {
        super.onRequestSuccess(method, record, msg, o);
        if (TAG_REQUEST_VERCODE.equals(method)) {
            VerCodeBean verCodeBean = (VerCodeBean) o;
            // Any iRet other than "1" counts as a refusal: the countdown is ended at once so the
            // user can retry, and the server's info text is shown.
            if (!verCodeBean.iRet.equals("1")) {
                countDownTimer.onFinish();
                ToastUtil.show(this, o.info);
            }
        } else if (TAG_REQUEST_CHANGE_PHONE.equals(method)) {
            //保存用户登录信息
            dismissLoading();
            PersonalInfoBean personalInfoBean = (PersonalInfoBean) o;
            // The server message is shown whatever the outcome, but the profile is saved and the
            // screen closed only when iRet is "1".
            ToastUtil.show(this, personalInfoBean.info);
            if (personalInfoBean.iRet.equals("1")) {
                UserLoginBean.saveUserPersonalInfo(this, ((PersonalInfoBean) o).data);
                // Uses the custom result code rather than RESULT_OK, so callers must compare
                // against RESULT_PHONE_CHANGED.
                setResult(RESULT_PHONE_CHANGED);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailed(String method, int flag, String msg, BaseHaloBean o) {
        super.onRequestFailed(method, flag, msg, o);
        if (TAG_REQUEST_VERCODE.equals(method)) {
            // A failed code request unlocks the button and phone field at once instead of waiting
            // out the 60 s.
            countDownTimer.onFinish();
        } else if (TAG_REQUEST_CHANGE_PHONE.equals(method)) {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
