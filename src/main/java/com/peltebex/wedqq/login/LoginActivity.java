/*
 * Logs a user in by phone and SMS code. requestVerCode sends the phone with type login and starts
 * a 60-second countdown on the code button, and requestLogin posts the phone, the type and the
 * code. Both replies come back through onRequestSuccess or onRequestFailed, keyed by request tag.
 * After a successful login, a user whose sex is "0" gets a LoginDialog to complete the profile,
 * and that reply arrives under TAG_REQUEST_COMMIT_PERSONAL_INFO. Otherwise, and after that reply,
 * the login is saved, the push alias and IM login are set up and the page closes, with
 * hasRequestCode and iconPosition choosing the result code.
 */
package com.peltebex.wedqq.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.appointment.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.center.bean.PersonalInfoBean;
import com.peltebex.wedqq.easeim.ImLoginHelper;
import com.peltebex.wedqq.jpush.util.JpushHelper;
import com.peltebex.wedqq.login.bean.UserLoginBean;

import library.base.bean.BaseHaloBean;
import library.http.HttpRequest;
import library.http.RequestParams;
import com.peltebex.app.util.ToastUtil;
import utils.ImageSizeUtils;
import screen.ScreenUtils;
import util.PhoneUtils;

/**
 * 登录页
 */

public class LoginActivity extends BaseActivity2 {
    /**
     * These tags route HTTP replies to their branch in onRequestSuccess; onRequestFailed compares
     * against the same strings written as literals.
     */
    private static final String TAG_REQUEST_VERCODE = "request_vercode";
    private static final String TAG_REQUEST_LOGIN = "request_login";
    private static final String TAG_REQUEST_COMMIT_PERSONAL_INFO = "requst_commit_personal_info";
    public static final int REQUEST_LOGIN_CODE = 2017;//登录request code

    //外部调用
    public static final int REQUEST_ICON_LOGIN_CODE = 1612;//活币点击跳转登录页
    /**
     * Returned when the user leaves without logging in and the page was started without a
     * RequestCode extra; iconPosition is attached under EXTRA_ICON_POSITION.
     */
    public static final int RESULT_CODE_CANCEL = 1525;//取消登录
    /**
     * Defaults to 5 when no EXTRA_ICON_POSITION extra is given. On success, any other value counts
     * as an icon launch, so a passed position of 5 looks the same as none.
     */
    private int iconPosition;
    public static final String EXTRA_ICON_POSITION = "icon_position";//底部活币上的位置
    private ImageView bottomLogoView;
    /**
     * True only when the intent carries a RequestCode extra; launchForResult and
     * launchFromFragment set that extra, while launch and launchForIcon do not.
     */
    private boolean hasRequestCode = false;
    private TextView sendCodeButton;//验证码按钮
    private EditText phoneEdit;//手机号
    private EditText codeEdit;//验证码
    private TextView submitButton;//提交验证码按钮
    private CountDownTimer countDownTimer;//验证码倒计时
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The request code is also stored as an extra so readIntentExtras can tell this kind of
        // launch apart from the others.
        intent.putExtra("RequestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    public static void launchFromFragment(Fragment fragment,int requestCode){
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("RequestCode", requestCode);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    /**
     * 外部跳转登录页
     *
     * @requestCode REQUEST_ICON_LOGIN_CODE
     */
    public static void launchForIcon(Activity act, int position) {
        // No RequestCode extra is added, so hasRequestCode stays false and closing returns
        // RESULT_CODE_CANCEL with the position; unlike the other launchers, this one sets no slide
        // animation.
        Intent intent = new Intent(act, LoginActivity.class);
        intent.putExtra(EXTRA_ICON_POSITION, position);
        act.startActivityForResult(intent, REQUEST_ICON_LOGIN_CODE);
    }

    private boolean fromIcon = false;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_login);

    }

    @Override
    public void initData() {
        super.initData();
        readIntentExtras();
        sendCodeButton = (TextView) findViewById(R.id.tv_btn_vercode);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_vercode);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        //logo栏
        bottomLogoView = (ImageView) findViewById(R.id.iv_bottom_logo);
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) bottomLogoView.getLayoutParams();
        // Width is 310/1125 of the screen width in integer math; a screen 1080 px wide gives 1080
        // * 310 / 1125 = 297. The height then comes from ImageSizeUtils, given 310, 36 and that
        // width.
        logoParams.width = ScreenUtils.getScreenWidth(this) * 310 / 1125;
        logoParams.height = ImageSizeUtils.getScaledHeight(310, 36, logoParams.width);
        findViewById(R.id.iv_close).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 读取图标位置、hasRequestCode
     */
    private void readIntentExtras() {
        iconPosition = getIntent().getIntExtra(EXTRA_ICON_POSITION, 5);
        // -2016 is read as absent, so a caller passing -2016 as its request code is treated as
        // having none.
        hasRequestCode = getIntent().getIntExtra("RequestCode", -2016) != -2016;
        fromIcon = getIntent().getBooleanExtra("fromIcon",false);

    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_vercode:
                requestVerCode();
                break;
            case R.id.tv_submit:
                requestLogin();
                break;
            case R.id.iv_close:
                // Only launches without a RequestCode extra report RESULT_CODE_CANCEL; with that
                // extra, finish leaves the caller the default RESULT_CANCELED unless a result was
                // set earlier.
                if (!hasRequestCode) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_ICON_POSITION,iconPosition);
                    setResult(RESULT_CODE_CANCEL, data);
                }
                finish();
                break;
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        //倒计时
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the button's idle look and re-enables the phone field. It is also
                // called directly when the code request fails, which is why it cancels the timer
                // that is still running.
                sendCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.a666666));
                sendCodeButton.setText("重新获取");
                sendCodeButton.setGravity(Gravity.RIGHT);
                sendCodeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                LoginActivity.this.countDownTimer.cancel();
            }
        };
        //手机号、验证码监听
        TextWatcher textWatcher = new TextWatcher() {



            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both fields are re-read on every change, so this one watcher can serve both
                // EditTexts.
                String mPhoneNumber = phoneEdit.getText().toString().trim();
                String mCode = codeEdit.getText().toString().trim();
                //登录按钮可点击控制
                if (!TextUtils.isEmpty(mPhoneNumber) && PhoneUtils.isMobile(mPhoneNumber) && !TextUtils.isEmpty(mCode)) {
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
        codeEdit.addTextChangedListener(textWatcher);

    }

    /**
     * 请求验证码参数
     */
    private RequestParams buildPhoneParams() {
        RequestParams params = new RequestParams();
        String phone = phoneEdit.getText().toString().trim();
        // Returns null after a toast when the phone is empty or fails isMobile, and callers treat
        // null as a signal to send nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;

        } else if (!PhoneUtils.isMobile(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        params.put("phone", phone);
        // type=login is sent with both the code request and the login request, since
        // buildLoginParams builds on these params.
        params.put("type", "login");
        return params.build();

    }

    /**
     * 请求验证码
     */
    private void requestVerCode() {

        RequestParams params = buildPhoneParams();
        if (params != null) {
            // The button is locked and the phone field disabled before the request goes out, so
            // the number cannot change while a code is pending; "60s" shows at once until the
            // first tick.
            sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
            sendCodeButton.setGravity(Gravity.CENTER);
            sendCodeButton.setClickable(false);
            sendCodeButton.setText("60s");
            phoneEdit.setEnabled(false);
            countDownTimer.start();
            HttpRequest.getInstance(this).get(TAG_REQUEST_VERCODE, params, ApiConfig.BASE_URL + "/v1/phone/code", VerCodeBean.class, this);
        }
    }

    private RequestParams buildLoginParams() {
        RequestParams loginMap = null;
        // Reuses the phone checks and params and then adds the code, so the login body holds
        // phone, type=login and code. A null from either step means nothing is posted.
        RequestParams mearedParams = buildPhoneParams();
        if (mearedParams != null) {
            String codeNumber = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(codeNumber)) {
                ToastUtil.show(this,"请输入验证码");
                return null;

            }
            mearedParams.put("code", codeNumber);
            loginMap = mearedParams.build();
            return loginMap;
        }
        return null;
    }

    LoginDialog loginDialog;
    private void requestLogin() {
        RequestParams params = buildLoginParams();
        if (params != null) {
            // showLoading is matched by hideLoading in the login branches of both onRequestSuccess
            // and onRequestFailed.
            showLoading();
            HttpRequest.getInstance(this).post(TAG_REQUEST_LOGIN, params, ApiConfig.BASE_URL + "/v1/authorization", UserLoginBean.class, this);

        }
    }

    @Override
    public void onRequestSuccess(String requestCode, int status, String url, BaseHaloBean bean) {
        super.onRequestSuccess(requestCode, status, url, bean);
        switch (requestCode){
            case TAG_REQUEST_VERCODE :
                // An iRet of "1" marks success in every branch, and any other value shows
                // bean.info. When the code request fails, the countdown is ended early so the user
                // can ask again.
                if(!bean.iRet.equals("1")){//验证码请求失败
                    countDownTimer.onFinish();
                    ToastUtil.show(this,bean.info);
                }
                break;
            case TAG_REQUEST_LOGIN :
                hideLoading();
                if(bean.iRet.equals("1")){//登录成功
                    // Kept in a field because the profile-completion reply later needs it to save
                    // the login.
                    userLoginBean = (UserLoginBean) bean;
                    // Only this case builds a LoginDialog with the login bean, and the page stays
                    // open; for every other value, the login finishes at once.
                    if("0".equals(userLoginBean.data.user.sex)){
                        //需要完善信息
                        loginDialog = new LoginDialog(this, this, userLoginBean);
                        loginDialog.setGravity(Gravity.CENTER);
                        loginDialog.show();
                    }else {
                        // Uses the same check as the personal-info branch: a RequestCode extra or
                        // an icon position other than 5 sets result 8213 before finishing.
                        if(hasRequestCode || iconPosition != 5){//此次登录页是从其他页面进入，底部活币
                            //抛出登录成功请求码
                            setResult(8213);
                        }
                        ToastUtil.show(this, "登录成功");
                        // The login is saved before JpushHelper.setAlias and the IM login run, and
                        // finish comes last.
                        userLoginBean.saveUserLoginInfo(this);
                        JpushHelper.setAlias(this);
                        ImLoginHelper.getInstance().login(userLoginBean.data.user.im_user,userLoginBean.data.user.im_password,(Context) this);
                        finish();
                    }

                }else {
                    ToastUtil.show(this,bean.info);
                }
                break;
            case TAG_REQUEST_COMMIT_PERSONAL_INFO:
                if(!bean.iRet.equals("1")){
                    ToastUtil.show(this,bean.info);
                    break;
                }
                // Relies on the userLoginBean set by the earlier login reply; only avatar and
                // username are copied from this reply before saving.
                PersonalInfoBean infoBean = (PersonalInfoBean) bean;
                if(hasRequestCode || iconPosition != 5){//此次登录页是从其他页面进入，底部活币
                    //抛出登录成功请求码
                    setResult(8213);
                }
                ToastUtil.show(this, "登录成功");
                userLoginBean.data.user.avatar = infoBean.data.user.avatar;
                userLoginBean.data.user.username = infoBean.data.user.username;
                userLoginBean.saveUserLoginInfo(this);
                JpushHelper.setAlias(this);
                ImLoginHelper.getInstance().login(userLoginBean.data.user.im_user,userLoginBean.data.user.im_password,(Context) this);
                finish();
                break;
        }

    }

    @Override
    public void onRequestFailed(String requestCode, int status, String url, BaseHaloBean bean) {
        super.onRequestFailed(requestCode, status, url, bean);
        // A failed code request resets the button through onFinish, and a failed login hides the
        // loading shown in requestLogin; other tags, the personal-info one included, get only the
        // base handling.
        if("request_vercode".equals(requestCode)){
            countDownTimer.onFinish();
        }else if("request_login".equals(requestCode)){
            hideLoading();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // loginDialog is set only when a profile needs completing; results arriving without it
        // are ignored.
        if (loginDialog != null) {
            loginDialog.onActivityResult(requestCode,resultCode,data);
        }
    }
    //--------------------------------- CALLBACK ------------------------------------//
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the close button; finish runs before the event is passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasRequestCode) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ICON_POSITION,iconPosition);
                setResult(RESULT_CODE_CANCEL, data);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps ticks from updating views after the activity is destroyed, and the null
        // check covers a destroy that comes before initListener created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Null until a successful login reply.
     */
    private UserLoginBean userLoginBean;



}
