/*
 * Lets a user change the bound phone number in two steps. Asking for a code sends the typed number
 * to the phone-code endpoint and locks the phone field behind a 60-second countdown; submitting
 * then posts the number and the typed code to the user endpoint. Both requests report back to this
 * activity, and onSuccess and onFailure tell them apart by their tag strings. On a successful
 * change the stored user is updated, RESULT_CODE_CHANGE_PHONE is set for the caller that launched
 * the screen through start, and the screen closes.
 */
package com.peltebex.wedqq.user.center;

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

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.login.bean.UserLoginBean;

import app.core.UserInfoStore;
import library.app.base.util.KeyboardUtils;
import util.PhoneUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

//更改手机号界面

public class ChangePhoneActivity extends BaseActivity {
    /**
     * Tags passed with each request and matched in onSuccess and onFailure to tell which call
     * answered, so the two values must differ.
     */
    private static final String REQUEST_CHANGE_PHONE_TAG = "request_change_phone";
    private static final String REQUEST_VER_CODE_TAG = "request_vercode";

    /**
     * start launches with this request code; the caller can match it, together with
     * RESULT_CODE_CHANGE_PHONE, in its onActivityResult to learn that the number changed.
     */
    public static final int REQUEST_CODE_CHANGE_PHONE = 2012; //请求码
    public static final int RESULT_CODE_CHANGE_PHONE  = 1220;//结果码

    private EditText                phoneEdit;
    private EditText                codeEdit;
    private TextView                submitButton;
    private TextView                codeButton;
    /**
     * Created in initData, started by requestVerCode, and cancelled and cleared in onDestroy; its
     * onFinish restores the code button.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void setLayout(Bundle savedInstanceState) {
        super.setLayout(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
    }

    /**
     * Opens the screen for a result, with a right-to-left slide, so the caller gets
     * RESULT_CODE_CHANGE_PHONE back after a successful change.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE_CHANGE_PHONE);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    //发送验证码
    private void requestVerCode() {
        HLRequestParamsEntity params = buildVerCodeParams();
        // A null params means validation failed and has already shown a toast, so the button stays
        // usable and nothing is sent.
        if (params != null) {
            codeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            codeButton.setClickable(false);
            codeButton.setText("（60s）");
            // Locking the phone field keeps the number fixed while the code sent to it is pending;
            // onFinish unlocks it.
            phoneEdit.setEnabled(false);
            // The countdown starts before any reply arrives; a failed or rejected reply ends it
            // early through onFinish.
            countDownTimer.start();
            HttpRequest.getInstance(this).request(
                    2001,
                    4002,
                    REQUEST_VER_CODE_TAG,
                    params,
                    ApiUrls.BASE_URL + "/v1/phone/code",
                    VerCodeBean.class,
                    ChangePhoneActivity.this);
        }
    }

    private HLRequestParamsEntity buildVerCodeParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // The empty check comes before the format check so that a blank field gets its own
        // message; both return null, which callers treat as "do not send".
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }

        params.add("phone", phoneEdit.getText().toString().trim());
        params.add("type", "phone");

        return params.build();
    }
    //告知服务器手机号和验证码
    private void requestChangePhone() {
        HLRequestParamsEntity params = buildChangePhoneParams();
        if (params != null) {
            // The dialog stays up until onSuccess or onFailure for this tag hides it.
            showProgressDialog(PelteBexApplication.getInstance().getString(R.string.change_please_wait));
            HttpRequest.getInstance(this).request(
                    2003,
                    4001,
                    REQUEST_CHANGE_PHONE_TAG,
                    params,
                    ApiUrls.BASE_URL + "/v1/user",
                    UserLoginBean.class,
                    ChangePhoneActivity.this);

        }
    }

    private HLRequestParamsEntity buildChangePhoneParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Repeats the phone checks of buildVerCodeParams and also requires a code; these checks
        // run on every submit, whatever state the submit button shows.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        } else if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }

        params.add("phone", phoneEdit.getText().toString().trim());
        params.add("code", codeEdit.getText().toString().trim());

        return params.build();
    }

    @Override
    public void initViews() {
        super.initViews();
        codeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        codeButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_ver_code);
    }


    @Override
    public void onSuccess(String what, int requestCode, String info, BaseHaloBean infoBean) {
        super.onSuccess(what, requestCode, info, infoBean);
        if (REQUEST_VER_CODE_TAG.equals(what)) {
            //验证码获取失败
            if (!((VerCodeBean) infoBean).iRet.equals("1")) {
                countDownTimer.onFinish();
                ToastUtil.show(this, infoBean.info);
            }
        } else if (REQUEST_CHANGE_PHONE_TAG.equals(what)) {
            hideProgressDialog();
            UserLoginBean loginBean = (UserLoginBean) infoBean;
            // The server message is shown whether or not the change succeeded; only iRet "1" saves
            // and closes.
            ToastUtil.show(ChangePhoneActivity.this, loginBean.info);
            if (loginBean.iRet.equals("1")) {
                UserLoginBean.updateUserInfo(this, loginBean.data);
                // 个人资料 (UserInfoActivity) reads the user saved in UserInfoStore.
                UserBean user = UserInfoStore.getUserInfo(this);
                if (user != null) {
                    user.phone = loginBean.data.user.phone;
                    UserInfoStore.saveUserInfo(this, user);
                }
                setResult(RESULT_CODE_CHANGE_PHONE);

                finish();
            }
        }
    }



    @Override
    public void onFailure(String what, int requestCode, String info, BaseHaloBean infoBean) {
        super.onFailure(what, requestCode, info, infoBean);
        if (REQUEST_VER_CODE_TAG.equals(what)) {
            // A network failure ends the countdown at once, so the user can ask for a new code
            // without waiting.
            countDownTimer.onFinish();
        } else if (REQUEST_CHANGE_PHONE_TAG.equals(what)) {
            hideProgressDialog();
        }
    }

    @Override
    public void initData() {
        super.initData();
        //验证码定时器
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // This is also called directly from onSuccess and onFailure, so it resets the
                // button and the phone field and cancels the timer itself, which stops further
                // ticks when it runs early.
                codeButton.setTextColor(ContextCompat.getColor(ChangePhoneActivity.this, R.color.a666666));
                codeButton.setText("重新获取");
                codeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                countDownTimer.cancel();
            }
        };
        //输入电话号码，判断提交按钮状态
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && !TextUtils.isEmpty(codeEdit.getText().toString().trim()) && PhoneUtils.isMobile(phoneEdit.getText().toString().trim())) {
                    submitButton.setClickable(true);
                    submitButton.setBackgroundResource(R.drawable.login_btn_background_yes);
                } else {
                    submitButton.setClickable(false);
                    submitButton.setBackgroundResource(R.drawable.login_btn_background_no);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // These listeners use phoneEdit and codeEdit found in initViews, so initViews has to run
        // before initData.
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarBack:
                // Only hides the keyboard here; super.onClick has already run above.
                KeyboardUtils.hideKeyboard(phoneEdit);
                break;
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_submit:
                requestChangePhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after the activity is gone; the null
        // check covers a destroy that happens before initData created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
