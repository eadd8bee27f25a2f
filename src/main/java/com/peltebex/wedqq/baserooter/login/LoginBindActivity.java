/*
 * A phone-number login screen that also binds a phone number to a WeChat account, depending on the
 * status passed in the launching intent. The view lookups in initView must run before
 * initTitleBar, which reads the mode, fills the texts, builds the 60-second code countdown and
 * wires a watcher that enables submit. The code button validates the phone number, locks the field
 * and starts the countdown before sending a request. Submit validates phone and code, then sends
 * either the plain login or the WeChat bind request. Responses come back through onRequestSuccess
 * and onRequestFailed, matched by request tag, and a successful response ends in completeLogin.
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

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.VerCodeBean;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.wxapi.bean.LoginWeChatBean;
import com.peltebex.wedqq.wxapi.bean.WeChatData;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import library.server.BaseUrlDialogFragment;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import util.PhoneUtils;

import log.Logger;

import screen.ScreenUtils;

@Deprecated
public class LoginBindActivity extends BaseLoginActivity {
    /**
     * Log tag used by every lifecycle trace below.
     */
    public String tag = getClass().getSimpleName();
    public LinearLayout mainLayout;
    public LinearLayout privacyLayout;
    public LinearLayout bottomLayout;
    public TextView loginHintView;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView codeButton;
    public TextView agreementView;
    public TextView submitView;
    public ImageView wechatAuthIcon;
    public CountDownTimer countDownTimer;
    public UserLoginBean userLoginBean;
    /**
     * Time of the last counted title tap, shared only with the debug environment switcher's
     * double-tap check.
     */
    public long lastClickTime;
    /**
     * Set only in bind mode from the intent extra; stays null in login mode or for an unknown
     * status, which makes bindWeChat stop with a toast.
     */
    public WeChatData weChatData;
    /**
     * Defaults to STATUS_LOGIN, so an intent without a status (as from start) shows the normal
     * login layout.
     */
    public String loginStatus = "1";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_WECHAT_DATA = "wechat_data";
    public static final String STATUS_LOGIN = "1";//正常登录
    public static final String STATUS_BIND = "2";//手机绑定
    public static final String REQUEST_VER_CODE = "request_vercode";
    public static final String REQUEST_LOGIN = "request_login";
    public static final String REQUEST_LOGIN_AUTH = "request_login_auth";
    public static final String EMPTY = "";


    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Inflates the layout here, so the view ids looked up in initView resolve against it.
        setContentView(R.layout.activity_login_code);
        Logger.log(tag, "setView");
    }

    @Override
    public void initTitleBar() {
        // Uses views found in initView (bottomLayout, loginHintView, submitView and others); if
        // those lookups had not run yet these calls would hit null fields.
        super.initTitleBar();

        String loginStatus = getIntent().getStringExtra(KEY_LOGIN_STATUS);
        // An absent or empty extra keeps the default "1"; any other value is taken as is.
        if (!TextUtils.isEmpty(loginStatus)) {
            this.loginStatus = loginStatus;
        }

        // A status other than "1" or "2" matches no case, so the layout keeps its inflated texts
        // and visibility and weChatData stays null.
        switch (this.loginStatus) {
            case STATUS_LOGIN:
                bottomLayout.setVisibility(View.VISIBLE);
                loginHintView.setText("您好\n欢迎来到蓝鲸假日");
                privacyLayout.setVisibility(View.VISIBLE);
                submitView.setText("登录");
                break;
            case STATUS_BIND:
                bottomLayout.setVisibility(View.GONE);
                loginHintView.setText("手机号绑定");
                privacyLayout.setVisibility(View.GONE);
                submitView.setText("绑定手机号");
                weChatData = (WeChatData) getIntent().getSerializableExtra(KEY_WECHAT_DATA);
                break;
        }

        centerTitle.setVisibility(View.GONE);

        if (!AppConfig.IS_RELEASE) {
            showEnvSwitcher();
        }

        // Counts down 60 seconds in 1-second ticks.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 42,700 ms left shows "42s".
                codeButton.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setTextColor(ContextCompat.getColor(LoginBindActivity.this, R.color.colorPrimary));
                codeButton.setText("重新获取");
                codeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                codeButton.setClickable(true);
                phoneEdit.setEnabled(true);
                // Cancel matters when onFinish is called by hand from onRequestFailed, since the
                // timer is then still running and would keep overwriting the label.
                countDownTimer.cancel();
            }
        };

        // One watcher is shared by both fields and re-reads both on every change, so editing
        // either field re-evaluates submit.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String codeStr = phoneEdit.getText().toString().trim();
                // Submit is active only when the phone passes PhoneUtils.isPhoneNumber and the
                // trimmed code is non-empty. A blank or invalid number, or a blank code, dims it
                // to half alpha and makes it unclickable.
                if (!TextUtils.isEmpty(codeStr) && PhoneUtils.isPhoneNumber(codeStr) && !TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    submitView.setClickable(true);
                    submitView.setAlpha(1);
                } else {
                    submitView.setClickable(false);
                    submitView.setAlpha(0.5f);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
    }


    @Override
    public void initView() {
        super.initView();
        loginHintView = (TextView) findViewById(R.id.tv_login_hint);
        codeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_ver_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        submitView = (TextView) findViewById(R.id.tv_submit);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        codeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        wechatAuthIcon = (ImageView) findViewById(R.id.iv_auth_wechat);
        wechatAuthIcon.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // Fixes the main layout to the screen height minus status bar and the 48dp dimension, e.g.
        // 1920 − 72 − 144 = 1704 px on such a screen. The float result is truncated by the int
        // cast.
        mainLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - getResources().getDimension(R.dimen.dp_48));

    }

    @Override
    public void onWeChatLoginEvent() {

    }

    @Override
    public void onWeChatLoginFailed() {

    }

    /**
     * Builds on the phone checks; a null from either step means a toast was already shown and the
     * caller must stop.
     */
    private HLRequestParamsEntity buildLoginParams() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return null;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码");
            return null;
        }

        entity.add("code", code);

        // Adds the code to the entity already built by buildPhoneParams and builds again.
        return entity.build();
    }

    /**
     * Empty phone and invalid phone get separate toasts; only a number passing both checks yields
     * a non-null entity carrying phone and type "login".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }

        entity.add("phone", phone);
        entity.add("type", "login");

        return entity.build();
    }

    @Override
    public void onLoginFinished() {
        // Opens the home page and closes this screen so back does not return to the login form.
        HomePageActivity.start(LoginBindActivity.this);
        finish();
    }

    @Override
    public void prepareWeChatAuth() {

    }

    private void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        // Stops before the button is locked, so an invalid number leaves the code button usable.
        if (entity == null) {
            return;
        }

        // Locks the button and shows the full count at once, before the first timer tick.
        codeButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        codeButton.setGravity(Gravity.CENTER);
        codeButton.setClickable(false);
        codeButton.setText("60s");

        // The number is frozen while a code is pending; onFinish re-enables it when the countdown
        // ends or the request fails.
        phoneEdit.setEnabled(false);
        countDownTimer.start();


        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2002)
                .setUrl(AppConfig.URL_VER_CODE)
                .setTag(REQUEST_VER_CODE)
                .setBeanClass(VerCodeBean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);

    }

    /**
     * Submit always lands here. In login mode it sends the phone login. Otherwise, without
     * weChatData, which is set only in bind mode, it stops with a toast after the fields are
     * validated.
     */
    private void bindWeChat() {
        HLRequestParamsEntity entity = buildLoginParams();

        if (entity == null) {
            return;
        }

        // Login mode sends only phone, type and code, tagged REQUEST_LOGIN so the response is
        // routed to the matching branch in onRequestSuccess.
        if (STATUS_LOGIN.equals(loginStatus)) {
            showLoadingDialog2("登录中，请稍等...");
            BrandListRequest.Builder builder = new BrandListRequest.Builder()
                    .setListener(this)
                    .setMethod(2002)
                    .setUrl(AppConfig.loginUrl)
                    .setTag(REQUEST_LOGIN)
                    .setBeanClass(UserLoginBean.class)
                    .setParams(entity);
            TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
            return;
        }

        // Checked after validation, so the fields' toasts take priority over this one.
        if (weChatData == null) {
            ToastUtil.show(this, "微信未返回数据");
            return;
        }

        // The loading dialog appears only once all checks have passed; REQUEST_LOGIN_AUTH success
        // releases it.
        showLoadingDialog2("登录中，请稍等...");

        // Adds the WeChat identity fields to the validated phone and code params.
        entity.add("unionid", weChatData.unionid)
                .add("openid", weChatData.openid)
                .add("avatar", weChatData.avatar)
                .add("nickname", weChatData.nickname);

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethod(2002)
                .setUrl(AppConfig.URL_LOGIN_WECHAT_AUTH)
                .setTag(REQUEST_LOGIN_AUTH)
                .setBeanClass(LoginWeChatBean.class)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Routes clicks by view id; the code button, agreement text, WeChat icon and submit get
        // this activity as listener in initView.
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_agreement:
                // Opens the terms page in the in-app web view with its title.
                BridgeWebViewNavigationBarActivity.start(this, "https://m.weddingapp.example/term.html", "用户协议");
                break;
            case R.id.tv_policy:
                // Opens the privacy page in the in-app web view with its title.
                BridgeWebViewNavigationBarActivity.start(this, "https://m.weddingapp.example/privacy.html", "隐私政策");
                break;
            case R.id.iv_auth_wechat:
                // WeChat auth is started through the base class.
                requestWeChatAuth();
                break;
            case R.id.tv_submit:
                // Submit always goes through bindWeChat, which chooses login or bind by
                // loginStatus.
                bindWeChat();
                break;
        }
    }

    public static void start(Context context) {
        // Same as start with no follow-up intent.
        start(context, null);
    }

    public static void start(Context context, Intent intent) {
        Intent intent2 = new Intent(context, LoginBindActivity.class);
        // A follow-up intent is carried as the "targetIntent" extra only when given.
        if (intent != null) {
            intent2.putExtra("targetIntent", intent);
        }
        context.startActivity(intent2);
        // overridePendingTransition exists only on Activity, so the slide animation is skipped for
        // other contexts such as an application context.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Launches in the given mode with WeChat data; initTitleBar reads both extras back, and the
     * data is used only when the status is STATUS_BIND.
     */
    public static void startWithWeChat(Context context, String loginStatus, WeChatData weChatData) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        intent.putExtra(KEY_LOGIN_STATUS, loginStatus);
        intent.putExtra(KEY_WECHAT_DATA, weChatData);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        // 0x1014 is 4116, passed both as the request code and as the "request_code" extra.
        intent.putExtra("request_code", 0x1014);
        context.startActivityForResult(intent, 0x1014);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResult(Activity context, int resultCode) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        // The given number serves as both the request code and the "request_code" extra.
        intent.putExtra("request_code", resultCode);
        context.startActivityForResult(intent, resultCode);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), LoginBindActivity.class);
        // The result goes to the fragment's onActivityResult; unlike the Activity variants no
        // "request_code" extra is set.
        fragment.startActivityForResult(intent, 0x1014);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onRequestFailed(String mark, int code, String message, BaseHaloBean data) {
        super.onRequestFailed(mark, code, message, data);
        // A failed code request ends the countdown at once through onFinish, restoring the button
        // and phone field so the user can retry without waiting 60 seconds.
        if (REQUEST_VER_CODE.equals(mark)) {
            if (countDownTimer != null) {
                countDownTimer.onFinish();
            }
        } else if (REQUEST_LOGIN.equals(mark)) {
            // Other tags get only the base handling here.
            releaseDialog();
        }
    }

    @Override
    public void onRequestSuccess(String mark, int code, String message, BaseHaloBean data) {
        super.onRequestSuccess(mark, code, message, data);
        showContent();
        // REQUEST_VER_CODE has no case, so after a successful send the countdown keeps running.
        switch (mark) {
            case REQUEST_LOGIN:
                releaseDialog();
                // An iRet of "1" marks success; any other value shows the server's info text as a
                // toast.
                if (data.iRet.equals("1")) {
                    userLoginBean = (UserLoginBean) data;
                    completeLogin(userLoginBean);
                } else {
                    ToastUtil.show(this, data.info);
                }
                break;
            case REQUEST_LOGIN_AUTH:
                dismissTransparentDialog();
                releaseDialog();
                String iRet = data.iRet;
                if (iRet.equals("1")) {
                    LoginWeChatBean login = (LoginWeChatBean) data;
                    ToastUtil.show(this, "绑定成功");
                    // Wraps the returned user_info in a UserLoginBean so completeLogin gets the
                    // same type as the phone login path.
                    UserLoginBean userLoginBean = new UserLoginBean();
                    userLoginBean.data = login.data.user_info;
                    completeLogin(userLoginBean);
                } else {
                    ToastUtil.show(this, data.info);
                }

                break;
        }
    }


    /**
     * Called only when AppConfig.IS_RELEASE is false; the title shows whether the test build
     * points at the online or the test server.
     */
    private void showEnvSwitcher() {
        //-----------------------显示环境 测试版本使用-------------------------------
        if (AppConfig.IS_ONLINE_SERVER) {
            setCenterTitle("测试包 - 正式环境");
        } else {
            setCenterTitle("测试包 - 测试环境");
        }
        //两秒内连续点击标题打开环境切换弹窗
        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A tap more than 2000 ms after the recorded one only records a new time. A tap
                // within 2000 ms opens the dialog without updating the time, e.g. taps at 10,000
                // and 11,500 open it, and a third at 11,900 opens it again.
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = currentTime;
                } else {
                    BaseUrlDialogFragment.newInstance().show(asActivity().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(tag, "onDestroy");
        // Stops the countdown so pending ticks don't touch views of a destroyed screen; the null
        // also makes onRequestFailed skip the reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clears the login flag held by the LoginLauncher singleton each time this screen is
        // destroyed.
        LoginLauncher.getInstance().resetLoginFlag();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(tag, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(tag, "onStop");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log(tag, "onReStart");
    }
}
