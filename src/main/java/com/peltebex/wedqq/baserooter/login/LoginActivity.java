/*
 * Runs a verification-code login screen in one of two modes: plain phone login, or binding a phone
 * number to WeChat data passed in the launch intent. initTitleBar reads the mode from the intent
 * extras. It also sets up a 60-second resend countdown and a text watcher that gates the submit
 * button, and it relies on the views that initView looks up. Clicks go through onClick into
 * requestVerCode, submitPhoneLogin or submitWeChatLogin. Each builds parameters through
 * buildPhoneParams or buildLoginParams and sends a request labelled with a REQUEST_* tag.
 * onRequestSuccess and onRequestFailed switch on that tag to reset the countdown, release dialogs
 * or pass a UserLoginBean to completeLogin.
 */
package com.peltebex.wedqq.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;
import app.share.PrivacyVersion;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.wxapi.bean.LoginWeChatBean;
import com.peltebex.wedqq.wxapi.bean.WeChatData;

import log.Logger;

import library.server.BaseUrlDialogFragment;

import com.peltebex.app.util.ToastUtil;

import event.LoginCancelEvent;
import event.WeChatLoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

import bus.EventBusHelper;

import util.PhoneUtils;

public class LoginActivity extends BaseLoginActivity {

    /**
     * Intent extra read in initTitleBar; a missing or empty value leaves loginType at
     * STATUS_PHONE, and any value other than the two STATUS_* constants matches no case there.
     */
    public static final String LOGIN_STATUS = "login_status"; //1：手机登录  2：微信授权绑定手机号
    /**
     * Serializable extra that is only read in the STATUS_WECHAT branch of initTitleBar; it may be
     * absent, which submitWeChatLogin checks.
     */
    public static final String WECHAT_DATA = "wechat_data"; //WeChatData

    public static final String STATUS_PHONE = "1";//手机登录
    public static final String STATUS_WECHAT = "2";//微信登录

    /**
     * Each request carries one of these tags, and the response callbacks switch on it to tell
     * which call answered, so the three values must stay distinct.
     */
    public static final String REQUEST_VERCODE = "request_vercode";
    public static final String REQUEST_LOGIN = "request_login";
    public static final String REQUEST_LOGIN_AUTH = "request_login_auth";
    public static final String EMPTY = "";

    public TextView tvLoginHint;
    public CountDownTimer countDownTimer;
    public TextView tvVerCode;
    public EditText etPhone;
    public EditText etVerCode;
    public TextView tvAgreement;
    public TextView tvPolicy;
    public ImageView checkboxLogin;
    public TextView tvSubmit;

    public UserLoginBean userLoginBean;

    public LinearLayout llMain;
    /**
     * Time of the first tap in the debug title's double-tap window; it starts at 0, so the first
     * tap always opens a new window.
     */
    public long lastClickTime;

    public LinearLayout llPrivacy;
    public ImageView ivAuthWechat;
    public LinearLayout llBottom;

    public WeChatData weChatData;
    /**
     * Decides the label texts, which request submit sends, and whether leaving the screen posts
     * LoginCancelEvent.
     */
    public String loginType = STATUS_PHONE;

    /**
     * Inside onRequestFailed and onRequestSuccess, the parameter named tag shadows this field, so
     * there it means the request tag, not this log tag.
     */
    public String tag = getClass().getSimpleName();


    public static void start(Context context) {
        start(context, null);
    }

    /**
     * The target intent is stored only when non-null. The slide animation applies only when the
     * context is an Activity, because overridePendingTransition exists only there.
     */
    public static void start(Context context, Intent targetIntent) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (targetIntent != null) {
            intent.putExtra("targetIntent", targetIntent);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * Both extras are put even when null; initTitleBar ignores an empty status, and a null
     * weChatData is caught at submit time.
     */
    public static void startWithStatus(Context context, String status, WeChatData weChatData) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_STATUS, status);
        intent.putExtra(WECHAT_DATA, weChatData);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left);
        }
    }

    /**
     * The default request code is passed both to startActivityForResult and as the "request_code"
     * extra, so the screen can read which code it was opened with.
     */
    public static void startForResult(Activity activity) {
        int requestCode = 4116;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Unlike the Activity variants, this puts no "request_code" extra, and it needs the fragment
     * to be attached so getActivity() returns an Activity for the transition.
     */
    public static void startForResult(Fragment fragment) {
        int requestCode = 4116;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void readSavedState(Bundle bundle) {
        // Sets the layout; the findViewById calls in initView depend on this content view.
        setContentView(R.layout.activity_login_code);
        Logger.info(tag, "setView");
    }

    @Override
    public void finish() {
        // Resets the launcher flag after every close path, including the back button,
        // WeChatLoginEvent and onLoginFinished.
        super.finish();
        LoginLauncher.getInstance().resetLoginFlag();
    }

    @Override
    public void initView() {
        super.initView();
        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // In binding mode, leaving by the back button tells subscribers the WeChat flow
                // was abandoned before the screen closes.
                if (STATUS_WECHAT.equals(loginType)) EventBusHelper.getInstance().post(new LoginCancelEvent());
                finish();
            }
        });
        tvLoginHint = findViewById(R.id.tv_login_hint);        //登录描述
        tvVerCode = findViewById(R.id.tv_btn_version_code);     //获取验证码
        etPhone = findViewById(R.id.et_phone);                      //手机号
        etVerCode = findViewById(R.id.et_ver_code);                      //验证码
        tvAgreement = findViewById(R.id.tv_agreement);             //用户协议
        tvPolicy = findViewById(R.id.tv_policy);                //隐私政策
        tvSubmit = findViewById(R.id.tv_submit);                    //提交（登录/绑定手机号）
        llMain = findViewById(R.id.ll_main);                       //根view

        tvVerCode.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        // Submit starts disabled, and only the text watcher re-enables it; its alpha stays at the
        // layout value until the first text change.
        tvSubmit.setClickable(false);

        checkboxLogin = findViewById(R.id.checkbox_login);
        checkboxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state stands for agreeing to the terms; both the WeChat icon and
                // submit check it before acting.
                checkboxLogin.setSelected(!checkboxLogin.isSelected());
            }
        });

        llPrivacy = findViewById(R.id.ll_privacy);
        ivAuthWechat = findViewById(R.id.iv_auth_wechat);
        ivAuthWechat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // WeChat authorization is refused with a toast until the agreement checkbox is
                // selected.
                if (!checkboxLogin.isSelected()) {
                    ToastUtil.show("请同意服务条款和隐私政策");
                    return;
                }
                Logger.info(tag, "iv_auth_wechat");
                requestWeChatAuth();
            }
        });
        llBottom = findViewById(R.id.ll_bottom);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // 登录状态
        String loginStatus = getIntent().getStringExtra(LOGIN_STATUS);
        if (!TextUtils.isEmpty(loginStatus)) loginType = loginStatus;

        // The status sets the hint and button labels. In binding mode it also hides the bottom
        // area and loads the WeChat data.
        switch (loginType) {
            case STATUS_PHONE:
                tvLoginHint.setText("您好\n欢迎来到星海假日"); //登录描述
                tvSubmit.setText("登录"); //提交（登录/绑定手机号）按钮
                break;
            case STATUS_WECHAT:
                llBottom.setVisibility(View.GONE);
                tvLoginHint.setText("手机号绑定\n ");
                tvSubmit.setText("绑定手机号");
                weChatData = (WeChatData) getIntent().getSerializableExtra(WECHAT_DATA);
                break;
        }
        centerTitle.setVisibility(View.GONE);
        // 非生产环境 则展示titleBar
        if (!AppConfig.urlReplaceEnabled) {
            centerTitle.setVisibility(View.VISIBLE);
            setupDebugTitle();
        }

        //倒计时控制器
        countDownTimer = new CountDownTimer(60000, 1000) {

            // Shows whole seconds left, truncated: at 59,400 ms remaining, 59400 / 1000 gives
            // "59s".
            public void onTick(long millisUntilFinished) {
                tvVerCode.setText(millisUntilFinished / 1000 + "s");
            }

            // Restores the resend button and unlocks the phone field. The failure paths also call
            // this directly to end the countdown early, and the cancel() call then stops the
            // running timer.
            public void onFinish() {
                tvVerCode.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorPrimary));
                tvVerCode.setText("重新获取");
                tvVerCode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tvVerCode.setClickable(true);
                etPhone.setEnabled(true);
                countDownTimer.cancel();

            }
        };
        // 监听手机号和验证码输入，控制提交按钮是否可点击
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // One watcher serves both fields, so it re-reads both texts instead of using s,
                // which holds only the edited field.
                String phone = etPhone.getText().toString().trim();
                String code = etVerCode.getText().toString().trim();
                // Submit becomes active only when the phone passes PhoneUtils and the code is
                // non-empty; the code's length is not checked here.
                if (!TextUtils.isEmpty(phone) && PhoneUtils.isPhoneNumber(phone) && !TextUtils.isEmpty(code)) {
                    tvSubmit.setClickable(true);
                    tvSubmit.setAlpha(1.0f);
                } else {
                    tvSubmit.setClickable(false);
                    tvSubmit.setAlpha(0.2f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        etPhone.addTextChangedListener(watcher);
        etVerCode.addTextChangedListener(watcher);
    }

    @Override
    public void onLoginFinished() {
        finish();
    }

    @Override
    public void onWeChatLoginFailed() {
    }

    @Override
    public void onWeChatLoginEvent() {
    }

    @Override
    public void prepareWeChatAuth() {
    }

    /**
     * 构建基础请求参数，包含手机号
     * 用于验证码请求等只需要手机号的接口
     */
    public final HLRequestParamsEntity buildPhoneParams() {
        // Returns null after showing a toast when the phone is empty or invalid, so every caller
        // must null-check before sending.
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            //验证手机号，是否正确
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "login");

        return entity.build();

    }

    /**
     * 构建登录请求参数，包含手机号和验证码
     * 用于登录/注册等需要手机号+验证码的接口
     */
    public final HLRequestParamsEntity buildLoginParams() {
        // Reuses the phone checks first, so the user sees at most one toast: phone errors come
        // before a missing code.
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) return null;
        String code = etVerCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }
        entity.add("code", code);
        return entity.build();
    }

    /*手机号登录*/
    public final void submitPhoneLogin() {
        HLRequestParamsEntity entity = buildLoginParams();
        if (entity == null) return;

        // The loading dialog appears only after validation passes; onRequestSuccess and
        // onRequestFailed release it for REQUEST_LOGIN.
        showLoadingDialog2("登录中，请稍等...");
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), new BrandListRequest.Builder()
                .listener(this)
                .method(2002)
                .url(AppConfig.loginUrl)
                .tag(REQUEST_LOGIN)
                .responseClass(UserLoginBean.class)
                .params(entity));
    }

    /*获取验证码*/
    public final void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) return;


        // Locks the resend button and the phone field before the request goes out, so the number
        // can't change or be re-requested while the 60 s run; onFinish undoes both.
        tvVerCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvVerCode.setGravity(Gravity.CENTER);
        tvVerCode.setClickable(false);
        tvVerCode.setText("60s");
        etPhone.setEnabled(false);
        // The countdown starts without waiting for the server; onRequestFailed, or a non-"1" iRet
        // in onRequestSuccess, ends it early through onFinish.
        countDownTimer.start();

        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), new BrandListRequest.Builder()
                .listener(this)
                .method(2002)
                .url(AppConfig.phoneCodeUrl)
                .tag(REQUEST_VERCODE)
                .responseClass(VerCodeBean.class)
                .params(entity));
    }

    /*微信登录绑定*/
    public final void submitWeChatLogin() {
        HLRequestParamsEntity entity = buildLoginParams();
        if (entity == null) return;

        // Checked after the phone and code, so input errors are reported before missing WeChat
        // data.
        if (weChatData == null) {
            ToastUtil.show(this, "微信未返回数据");
            return;
        }
        showLoadingDialog2("登录中，请稍等...");
        // The four WeChat fields are added on top of the phone, type and code parameters from
        // buildLoginParams.
        entity.add("unionid", weChatData.unionid).add("openid", weChatData.openid).add("avatar", weChatData.avatar).add("nickname", weChatData.nickname);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), new BrandListRequest.Builder()
                .listener(this)
                .method(2002)
                .url(AppConfig.wechatBindUrl)
                .tag(REQUEST_LOGIN_AUTH)
                .responseClass(LoginWeChatBean.class)
                .params(entity));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Mirrors the title-bar back button, so a system back press in binding mode also posts the
        // cancel event.
        if (STATUS_WECHAT.equals(loginType)) EventBusHelper.getInstance().post(new LoginCancelEvent());
    }

    /**
     * A WeChatLoginEvent, delivered on the main thread, closes the screen; finish also resets the
     * login flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(WeChatLoginEvent event) {
        Logger.info(tag, "微信登录1");
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code: //获取验证码
                // 请求验证码
                requestVerCode();
                break;
            case R.id.tv_agreement:  //用户协议
                // Picks the web view screen for the terms page by whether the privacy terms were
                // already accepted; the policy case below does the same.
                if (PrivacyVersion.hasAcceptedPrivacy()) {
                    BridgeWebViewNavigationBarActivity.start(this, "https://m.sample-host.example/term.html", "用户协议");
                } else {
                    WebViewActivity.launch(this, "https://m.sample-host.example/term.html", "用户协议");
                }

                break;
            case R.id.tv_policy:  //隐私政策
                if (PrivacyVersion.hasAcceptedPrivacy()) {
                    BridgeWebViewNavigationBarActivity.start(this, "https://m.sample-host.example/privacy.html", "隐私政策");
                } else {
                    WebViewActivity.launch(this, "https://m.sample-host.example/privacy.html", "隐私政策");
                }
                break;
            case R.id.tv_submit: //提交
                // Submit is blocked until the checkbox is selected. The privacy version is
                // recorded on every attempt, so a refusal resets it to 0.
                if (!checkboxLogin.isSelected()) {
                    ToastUtil.show("请同意服务条款和隐私政策");
                    /**
                     * 同意隐私条款 0,未同意 默认 1表示同意
                     */
                    PrivacyVersion.setPrivacyVersion(0);
                    return;
                } else {
                    /**
                     * 同意隐私条款 0,未同意 默认 1表示同意
                     */
                    PrivacyVersion.setPrivacyVersion(1);
                }

                // The same submit button sends the phone login or the WeChat binding, depending on
                // the mode read in initTitleBar.
                switch (loginType) {
                    case STATUS_PHONE: //手机号登录
                        submitPhoneLogin();
                        break;
                    case STATUS_WECHAT: //微信登录绑定
                        submitWeChatLogin();
                        break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(tag, "onDestroy");
        // Cancelling stops pending ticks from touching views after destruction. Setting the field
        // to null makes the null checks in the request callbacks skip the timer later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(tag, "onPause");
    }

    @Override
    public void onRequestFailed(String tag, int request, String iReqCode, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, request, iReqCode, baseHaloBean);
        if (REQUEST_VERCODE.equals(tag)) { //验证码
            // A failed code request ends the countdown at once so the user can request again; a
            // failed phone login only releases its dialog.
            if (countDownTimer != null) countDownTimer.onFinish();
        } else if (REQUEST_LOGIN.equals(tag)) { //手机号登录
            releaseDialog();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int request, String iReqCode, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, request, iReqCode, baseHaloBean);
        // Content is shown for every successful response before the tag switch.
        showContent();
        switch (tag) {
            case REQUEST_VERCODE: //验证码
                // An iRet of "1" means the server accepted the request. Any other value ends the
                // countdown early, and the server's info text is shown in both cases.
                if (!baseHaloBean.iRet.equals("1")) { //返回异常
                    if (countDownTimer != null) countDownTimer.onFinish();
                }
                ToastUtil.show(this, baseHaloBean.info);
                break;
            case REQUEST_LOGIN:     //手机号登录
                releaseDialog();
                if (baseHaloBean.iRet.equals("1")) {
                    userLoginBean = (UserLoginBean) baseHaloBean;
                    // Even with iRet "1", the login is completed only when data and token are both
                    // present; otherwise the screen stays open.
                    if (userLoginBean.data == null || userLoginBean.data.token == null) {
                        ToastUtil.show(this, "数据返回异常");
                        return;
                    }
                    ToastUtil.show(this, "登录成功");
                    completeLogin(userLoginBean);
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
            case REQUEST_LOGIN_AUTH: //微信登录
                dismissTransparentDialog();
                releaseDialog();
                if (baseHaloBean.iRet.equals("1")) {
                    LoginWeChatBean loginWeChatBean = (LoginWeChatBean) baseHaloBean;
                    ToastUtil.show(this, "绑定成功");
                    // The binding result is wrapped in a UserLoginBean so that completeLogin
                    // receives the same type for both login paths.
                    UserLoginBean loginBean = new UserLoginBean();
                    loginBean.data = loginWeChatBean.data.user_info;
                    completeLogin(loginBean);
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.info(tag, "onReStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(tag, "onStop");
    }


    /**
     * 设置调试标题栏
     * 仅在非生产环境显示title bar，并添加隐藏功能（快速点击2次显示baseurl修改弹窗）
     */
    public final void setupDebugTitle() {
        // The title only labels which environment the build points at; it is set only when the
        // debug title bar is shown.
        if (AppConfig.productionEnv) {
            setCenterTitle("测试包 - 正式环境");
        } else {
            setCenterTitle("测试包 - 测试环境");
        }

        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A tap more than 2000 ms after lastClickTime starts a new window. A tap within it
                // opens the dialog without updating the time: taps at 10,000 and 11,500 ms open
                // it, and another at 11,900 ms opens it again.
                if (currentTime - lastClickTime > 2000) {
                    //大于2秒，认为是新一轮的点击
                    lastClickTime = System.currentTimeMillis();
                } else {
                    //小于2秒，认为是在连续点击
                    BaseUrlDialogFragment.newInstance().show(asActivity().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }
}
