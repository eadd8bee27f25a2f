/*
 * Phone-number login screen: the user requests a one-time code, enters it and submits, and each
 * reply arrives in onRequestSuccess or onRequestFailed keyed by its request tag. Requesting a code
 * locks the code button and phone field behind a 60 second CountDownTimer; onFinish is also called
 * directly to unlock them early when the code request fails. A successful login either finishes at
 * once, after saving the login, setting result 8213 and broadcasting login_success, or, when the
 * returned sex is "0", opens SexSelectDialog and finishes only after the personal-info reply. The
 * static starters open the screen with a slide transition, optionally for a result.
 */
package com.peltebex.wedqq.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.user.login.bean.UserLoginBean;

import util.PhoneUtils;
import utils.ImageSizeUtils;
import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

public class LoginActivity extends BaseActivity {
    /**
     * Each tag sent with a request comes back as the url argument of the result callbacks, where
     * it selects the branch.
     */
    private static final String REQUEST_COMMIT_PERSONAL_INFO = "request_commit_personal_info";
    private static final String REQUEST_LOGIN = "request_login";
    private static final String REQUEST_VERCODE = "request_vercode";
    public final static String ICON_POSITION = "icon_position";
    private CountDownTimer countDownTimer;
    private EditText phoneEdit;
    /**
     * Created only when the login reply has sex "0"; kept so onActivityResult and the
     * personal-info reply can reach it.
     */
    SexSelectDialog genderDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * The request code is also put in the RequestCode extra so the screen receives it.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("RequestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void startForResultFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("RequestCode", requestCode);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    /**
     * Uses 8230 as both the extra and the request code.
     */
    public static void startForResultDefault(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("RequestCode", 8230);
        activity.startActivityForResult(intent, 8230);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    private TextView verCodeButton;
    private EditText verCodeEdit;
    private TextView submitButton;
    private ImageView logoView;

    @Override
    public void initContentView(Bundle bundle) {
        super.initContentView(bundle);
        setContentView(R.layout.activity_login);
    }

    /**
     * Returns null after showing a toast when the phone field is empty or fails
     * PhoneUtils.isPhoneNumber, and callers treat null as a stop. The built entity carries phone
     * and type login.
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();

        String phoneNumber = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }

        if (!PhoneUtils.isPhoneNumber(phoneNumber)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }

        entity.add("phone", phoneNumber);
        entity.add("type", "login");

        return entity.build();
    }

    /**
     * The button is locked and the timer started before the request goes out, so further taps
     * cannot send another code request during the countdown. countDownTimer must already exist,
     * which initData provides.
     */
    private void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();

        if (entity != null) {
            verCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            verCodeButton.setGravity(Gravity.CENTER);
            verCodeButton.setClickable(false);
            verCodeButton.setText("60s");
            phoneEdit.setEnabled(false);
            countDownTimer.start();

            HttpRequest.getInstance(this).request(
                    2001,
                    4002,
                    REQUEST_VERCODE, entity,
                    ApiUrls.BASE_URL + "/v1/phone/code",
                    VerCodeBean.class, LoginActivity.this
            );
        }
    }

    /**
     * Adds code to the entity returned by buildPhoneParams, so phone validation runs first; null
     * means one of the checks failed, each with its own toast.
     */
    private HLRequestParamsEntity buildLoginParams() {
        HLRequestParamsEntity entity = buildPhoneParams();

        if (entity != null) {
            String verCode = verCodeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(verCode)) {
                ToastUtil.show(this, "请输入验证码");
            } else {
                entity.add("code", verCode);
                return entity.build();
            }
        }
        return null;
    }

    /**
     * The loading dialog stays up until the login reply or failure hides it.
     */
    private void requestLogin() {
        HLRequestParamsEntity entity =buildLoginParams();
        if (entity != null) {
            showLoadingDialog("登陆，请稍等...");

            HttpRequest.getInstance(LoginActivity.this).request(
                    2002,
                    4002,
                    REQUEST_LOGIN, entity,
                    ApiUrls.BASE_URL + "/v1/authorization",
                    UserLoginBean.class, LoginActivity.this
            );
        }
    }

    @Override
    public void initView() {
        super.initView();

        verCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        verCodeEdit = (EditText) findViewById(R.id.et_ver_code);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        logoView = (ImageView) findViewById(R.id.iv_bottom_logo);

        // Logo width is 310/1125 of the screen width, so 1080px gives 297px after integer
        // division; the height comes from ImageSizeUtils with 310, 36 and that width.
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        lp2.width = ScreenUtils.getScreenWidth(this) * 310 / 1125;
        lp2.height = ImageSizeUtils.getScaledHeight(310, 36, lp2.width);

        // Clicks go to this activity's onClick, which switches on the view id.
        findViewById(R.id.iv_close).setOnClickListener(this);
        verCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * The login reply is kept across the gender dialog so the personal-info reply can update and
     * save it.
     */
    private UserLoginBean loginBean;

    @Override
    public void onRequestSuccess(String url, int type, String md5, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, type, md5, baseHaloBean);

        switch (url) {
            case REQUEST_VERCODE:

                // An iRet other than "1" counts as a failed code request; calling onFinish unlocks
                // the button and phone field and cancels the countdown at once.
                if (!baseHaloBean.iRet.equals("1")) {
                    countDownTimer.onFinish();
                    ToastUtil.show(LoginActivity.this, baseHaloBean.info);
                }
                break;

            case REQUEST_LOGIN:

                hideLoadingDialog();
                if (baseHaloBean.iRet.equals("1")) {
                    loginBean = (UserLoginBean) baseHaloBean;
                    // With sex "0" nothing is saved yet; the dialog is shown and saving waits for
                    // the personal-info reply.
                    if("0".equals(loginBean.data.user.sex)){
                        genderDialog = new SexSelectDialog(LoginActivity.this,LoginActivity.this,loginBean);
                        genderDialog.setGravity(Gravity.CENTER);
                        genderDialog.show();
                    }else{
                        ToastUtil.show(LoginActivity.this, "登录成功");
                        // Saving, result 8213, the login_success broadcast and setTagAlias all run
                        // before finish; the personal-info branch repeats the same steps.
                        LoginChecker.saveLoginInfo((UserLoginBean) baseHaloBean);
                        setResult(8213);
                        BroadcastManager.getInstance().sendBroadcast(this, "login_success");
                        com.peltebex.wedqq.baserooter.manager.JPushManager.setTagAlias(LoginActivity.this);
                        finish();
                    }

                } else {
                    ToastUtil.show(LoginActivity.this, baseHaloBean.info);
                }
                break;
            case REQUEST_COMMIT_PERSONAL_INFO:
                // Only avatar, username, sex and age_step are copied from this reply into
                // loginBean, so the rest of the login reply is saved unchanged. This branch relies
                // on loginBean and genderDialog having been set by the login branch.
                UserLoginBean userLoginBean = (UserLoginBean) baseHaloBean;
                if ("1".equals(userLoginBean.iRet)) {
                    hideLoadingDialog();
                    ToastUtil.show(LoginActivity.this, "登录成功");
                    setResult(8213);
                    BroadcastManager.getInstance().sendBroadcast(this, "login_success");
                    loginBean.data.user.avatar = userLoginBean.data.user.avatar;
                    loginBean.data.user.username = userLoginBean.data.user.username;
                    loginBean.data.user.sex = userLoginBean.data.user.sex;
                    loginBean.data.user.age_step = userLoginBean.data.user.age_step;
                    LoginChecker.saveLoginInfo(loginBean);

                    com.peltebex.wedqq.baserooter.manager.JPushManager.setTagAlias(LoginActivity.this);
                    genderDialog.dismiss();
                    finish();
                } else {
                    ToastUtil.show(LoginActivity.this, userLoginBean.info);
                }
                break;
        }
    }

    /**
     * On failure the code button is unlocked at once; for login only the loading dialog is hidden,
     * with no toast here.
     */
    @Override
    public void onRequestFailed(String url, int type, String md5, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, type, md5, baseHaloBean);

        switch (url) {
            case REQUEST_VERCODE:
                if (countDownTimer != null)
                    countDownTimer.onFinish();
                break;
            case REQUEST_LOGIN:
                hideLoadingDialog();
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();

        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows whole seconds left, so 42500ms remaining shows 42s.
                verCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                verCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.a666666));
                verCodeButton.setText("重新获取");
                verCodeButton.setGravity(Gravity.RIGHT);
                verCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                // onFinish is also called directly from the request handlers; cancel then stops
                // the pending ticks so they do not overwrite the reset label.
                countDownTimer.cancel();
            }
        };

        // One watcher serves both fields, so editing either re-checks both: submit becomes
        // clickable only with a valid phone and a non-empty code.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)
                        && PhoneUtils.isPhoneNumber(phone)
                        && !TextUtils.isEmpty(verCodeEdit.getText().toString().trim())) {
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

        phoneEdit.addTextChangedListener(textWatcher);

        verCodeEdit.addTextChangedListener(textWatcher);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // Results are forwarded to the gender dialog once it exists; before a login reply it
            // is null and nothing is forwarded.
            if(genderDialog != null)
                genderDialog.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                requestVerCode();

                break;

            case R.id.tv_submit:
                requestLogin();
                break;
            // Close finishes without calling setResult, so a caller waiting for a result gets the
            // default canceled result.
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks from touching the views after destroy; setting it to null makes
        // onRequestFailed skip its reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
