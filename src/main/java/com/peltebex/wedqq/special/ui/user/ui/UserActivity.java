/*
 * Drives a sign-in screen and a two-step phone registration inside one activity, which swaps three
 * panels by visibility and tracks the current step with isLoginStep and isRegisterPhoneStep. Every
 * server call goes through RequestManager with this activity as the listener, and onRequestResult
 * routes each reply by its tag string. A successful login or registration calls loginIm; its
 * success sets the HTTP cookie and requests user info, that reply saves the profile and calls
 * bindPush, and only a successful push bind finishes with result 10201. One loading dialog stays
 * open across this chain, and the failure branches and the push-bind reply hide it.
 */
package com.peltebex.wedqq.special.ui.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.peltebex.ewedqq.settings.ui.activity.MySettingSecretPolicyActivity;
import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;
import com.peltebex.wedqq.BaseApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.EditTextIsValidated;
import com.peltebex.wedqq.common.bill.util.EditTextTool;
import log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.special.ui.user.bean.LoginBean;
import com.peltebex.wedqq.special.ui.user.bean.MsgCodeBean;
import com.peltebex.wedqq.special.ui.user.bean.PushBaiduBean;
import com.peltebex.wedqq.special.ui.user.bean.RegisterBean;
import com.peltebex.wedqq.special.ui.user.bean.UserVariable;
import com.peltebex.wedqq.special.view.listener.TextWatcherAdapter;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.RequestParams;

public class UserActivity extends BaseUserActivity {
    private LinearLayout loginBgLayout;//登录背景
    private EditText accountEdit, passwordEdit;// 两个输入框
    /**
     * Set by doLogin or doRegister and read only when the user-info reply arrives, where it is
     * saved as the stored account; after a registration it holds the nickname, not the phone
     * number.
     */
    private String loginAccount; // 本次登录或注册使用的账号
    private FrameLayout loginPanel; // 登录项布局

    /**
     * The two step flags together encode the visible panel: true/false means login, false/true
     * means the phone panel, and false/false means the registration form; handleBack reads the
     * pair, and true/true is never set.
     */
    private boolean isLoginStep = true; // 是否在登录页面，默认是true
    private FrameLayout registerPhonePanel; // 注册输入手机号码的项布局
    private boolean isRegisterPhoneStep = false; // 是否在注册的第一步
    private FrameLayout registerInfoPanel; // 注册信息表单
    /**
     * The four filled flags record whether each registration field is non-empty; the send button
     * is enabled only while all four are true.
     */
    private boolean codeFilled = false; // 验证码输入标志
    private boolean nicknameFilled = false; // 昵称输入标志
    private boolean passwordFilled = false; // 密码输入标志
    private boolean confirmFilled = false; // 确认密码输入标志


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        loginBgLayout = (LinearLayout)findViewById(R.id.user_login_bg);
        // Touching the background hides the keyboard, and returning false leaves the touch
        // unconsumed so the views underneath still receive it.
        loginBgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(loginBgLayout, UserActivity.this);
                return false;
            }
        });
        // The back button is routed to this activity's onClick, which calls handleBack, so it
        // behaves the same as the hardware back key.
        findViewById(R.id.user_login_back).setOnClickListener(this);
        initLoginViews();
    }

    @Override
    public void initData() {
    }

    /**
     * 初始化登录相关控件
     */
    private void initLoginViews() {
        // Resetting both flags puts the screen into the login step that handleBack expects when it
        // finishes the activity.
        isLoginStep = true;
        isRegisterPhoneStep = false;
        loginPanel = (FrameLayout)findViewById(R.id.user_login_panel);
        accountEdit = (EditText)findViewById(R.id.user_login_account);
        accountEdit.setFocusable(true);
        accountEdit.setFocusableInTouchMode(true);
        passwordEdit = (EditText)findViewById(R.id.user_login_password);
        ((Button)findViewById(R.id.user_btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // The account is checked before the password, so with both empty only the account
                // toast appears; doLogin runs only when both are non-empty.
                if(TextUtils.isEmpty(account)){
                    ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
                }else if(TextUtils.isEmpty(password)){
                    ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                }else{
                    EditTextTool.hideSoftInput(loginBgLayout, UserActivity.this);
                    doLogin(account, password);
                }
            }
        });
        findViewById(R.id.login_secretpolicy).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, MySettingSecretPolicyActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.user_password_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserActivity.this, FindPasswordActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.user_register_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegisterPhone();
            }
        });
    }

    /**
     * 显示注册手机的项布局
     */
    private void showRegisterPhone() {
        // Hides the login panel and shows the phone panel in its place; the flag change below is
        // what lets back return to login.
        loginPanel.setVisibility(View.GONE);
        registerPhonePanel = (FrameLayout)findViewById(R.id.user_register_phone_panel);
        registerPhonePanel.setVisibility(View.VISIBLE);
        isLoginStep = false;
        isRegisterPhoneStep = true;
        final EditText phoneEdit = (EditText)findViewById(R.id.user_register_phone);
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        findViewById(R.id.user_register_phone_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is kept in the phone field because the registration form passes it to
                // doRegister after the SMS step.
                phone = phoneEdit.getText().toString();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.show(UserActivity.this, "手机号不能为空");
                }else if(!EditTextIsValidated.isCellphone(phone)){
                    ToastUtil.show(UserActivity.this, "请查看你输入的手机号是否正确");
                }else{
                    sendSmsCode(phone);
                }
            }
        });
    }

    /**
     * 显示注册的表单布局
     */
    private void showRegisterInfo() {
        isLoginStep = false;
        isRegisterPhoneStep = false;
        registerInfoPanel = (FrameLayout)findViewById(R.id.user_register_info_panel);
        registerInfoPanel.setVisibility(View.VISIBLE);
        final Button sendButton = (Button)findViewById(R.id.user_register_info_send);
        final EditText codeEdit = (EditText)findViewById(R.id.user_register_code);
        // Each watcher updates its own flag and enables the button only when all four flags are
        // true. Example: code, nickname and password filled while confirmation is empty keeps the
        // button disabled; typing one character into confirmation makes all four true and enables
        // it.
        codeEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    codeFilled = true;
                    if(codeFilled&&nicknameFilled&&passwordFilled&&confirmFilled){
                        sendButton.setEnabled(true);
                        sendButton.setClickable(true);
                    }
                }else{
                    codeFilled = false;
                    // Clearing any one field disables the button at once, whatever state the other
                    // three fields are in.
                    sendButton.setEnabled(false);
                }
            }
        });
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        final EditText nicknameEdit = (EditText)findViewById(R.id.user_register_nickname);
        nicknameEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    nicknameFilled = true;
                    if(codeFilled&&nicknameFilled&&passwordFilled&&confirmFilled){
                        sendButton.setEnabled(true);
                        sendButton.setClickable(true);
                    }
                }else{
                    nicknameFilled = false;
                    sendButton.setEnabled(false);
                }
            }
        });
        final EditText registerPasswordEdit = (EditText)findViewById(R.id.user_register_password);
        registerPasswordEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    passwordFilled = true;
                    if(codeFilled&&nicknameFilled&&passwordFilled&&confirmFilled){
                        sendButton.setEnabled(true);
                        sendButton.setClickable(true);
                    }
                }else{
                    passwordFilled = false;
                    sendButton.setEnabled(false);
                }
            }
        });
        final EditText confirmPasswordEdit = (EditText)findViewById(R.id.user_register_password_confirmation);
        confirmPasswordEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!TextUtils.isEmpty(s)){
                    confirmFilled = true;
                    if(codeFilled&&nicknameFilled&&passwordFilled&&confirmFilled){
                        sendButton.setEnabled(true);
                        sendButton.setClickable(true);
                    }
                }else{
                    confirmFilled = false;
                    sendButton.setEnabled(false);
                }
            }
        });
        // The click handler checks the fields again in this order: nickname, password,
        // confirmation, password match, then code. For example, "abc" and "abd" stop at the
        // mismatch toast before the code is read.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nicname = nicknameEdit.getText().toString();
                if(TextUtils.isEmpty(nicname)){
                    ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
                }else{
                    String pwd = registerPasswordEdit.getText().toString();
                    if(TextUtils.isEmpty(pwd)){
                        ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                    }else{
                        String pwd2 = confirmPasswordEdit.getText().toString();
                        if(TextUtils.isEmpty(pwd2)){
                            ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
                        }else if(!pwd.equals(pwd2)){
                            ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_password_not_same));
                        }else{
                            String code = codeEdit.getText().toString();
                            if(TextUtils.isEmpty(code)){
                                ToastUtil.show(UserActivity.this, getResources().getString(R.string.user_register_code_hint));
                            }else{
                                EditTextTool.hideSoftInput(loginBgLayout, UserActivity.this);
                                // The nickname is sent as the username, and the phone number saved
                                // during the SMS step is sent as the mobile value.
                                doRegister(nicname, pwd, pwd2,code, phone);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 发起登录请求
     *
     * @param uname 用户名
     * @param pwd   密码
     */
    private void doLogin(String uname, String pwd) {
        // The dialog opened here stays up through the IM login, the user-info request and the push
        // bind until a final branch hides it.
        showLoadingDialog("正在登录,请稍后...");
        loginAccount = uname;
        RequestParams params = new RequestParams();
        // Empty values are left out of the request instead of being sent as empty fields, and
        // non-empty ones are trimmed, so "  bob " is sent as "bob".
        if (!TextUtils.isEmpty(uname)) {
            params.put("username", uname.trim());
        }
        if (!TextUtils.isEmpty(pwd)) {
            params.put("password", pwd.trim());
        }
        // The reply comes back to onRequestResult with the tag "Login" and is parsed into
        // LoginBean.
        RequestManager.getInstance(this).post("Login", params, ConfigData.loginUrl, LoginBean.class, this);
    }

    /**
     * 发送短信码
     */
    private void sendSmsCode(String phone) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // No loading dialog is shown for this request; its reply is handled under the tag "sms".
        params.put("type", "0");
        RequestManager.getInstance(this).post("sms", params, ConfigData.passwordUrl, MsgCodeBean.class, this);
    }

    /**
     * 发起注册请求
     */
    private void doRegister(String uname, String pwd, String pwd2, String code, String mobile) {
        showLoadingDialog("正在注册,请稍后");
        // The nickname is stored as the account, and the user-info handler later saves it.
        loginAccount = uname;
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(uname)) {
            params.put("xusername", uname.trim());
        }
        if (!TextUtils.isEmpty(pwd)) {
            params.put("xpassword", pwd.trim());
        }
        if (!TextUtils.isEmpty(pwd2)) {
            params.put("xpassword2", pwd2.trim());
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code.trim());
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile.trim());
        }
        // Each parameter is trimmed and left out when empty, the same as in doLogin; the reply
        // arrives with the tag "Register".
        RequestManager.getInstance(this).post("Register", params, ConfigData.registerUrl, RegisterBean.class, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定推送的信息
     */
    private void bindPush() {
        RequestParams params = new RequestParams();
        // The push client id comes from PushManager, and the formhash is read from preferences;
        // postWithCookie sends the cookie set after the IM login.
        params.put("formhash", PrefsHelper.getString(this, "formhash"));
        params.put("channelid", PushManager.getInstance().getClientid(this));
        params.put("type", "2");
        RequestManager.getInstance(this).postWithCookie("pushbinduser", params, ConfigData.groupUrl + "?version=4&module=pushbinduser", true, PushBaiduBean.class, this);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Only the text of the dialog opened by doLogin or doRegister changes here; no new dialog
        // is opened.
        setLoadingMessage("正在加载用户信息");
        RequestParams params = new RequestParams();
        params.put("module", "getuserinfo");
        params.put("version", "4");
        // The module and version go in as query parameters, and the reply arrives with the tag
        // "getuserinfo".
        RequestManager.getInstance(this).getWithCookie("getuserinfo", params, ConfigData.groupUrl, true, UserInfoBean.class, this);
    }

    @Override
    public void onRequestResult(String unique, int responseCode, String resultString, Object resultBean) {
        // A null bean for any tag hides the dialog and stops the chain, so no later step runs
        // after a failed parse or request.
        super.onRequestResult(unique, responseCode, resultString, resultBean);
        if (resultBean == null) {
            hideLoadingDialog();
        } else {
            if (unique.equals("Login")) {
                LoginBean bean = (LoginBean)resultBean;
                // Only an iRet of "1" goes on to the IM login; any other value shows the server
                // message and hides the dialog.
                if (bean.Message.iRet.equals("1")) {
                    loginIm(bean.Variables);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                    hideLoadingDialog();
                }
            } else if (unique.equals("getuserinfo")) {
                // The account saved is the one used by the login or registration request that
                // started this chain.
                UserInfoStore.saveUserInfo(this, (UserInfoBean)resultBean);
                UserInfoStore.putString(this, "acount", loginAccount);
                // The push bind is the last request, and its reply decides whether the activity
                // finishes.
                bindPush();
            } else if (unique.equals("pushbinduser")) {
                hideLoadingDialog();
                PushBaiduBean bean = (PushBaiduBean)resultBean;
                // On success the activity returns 10201 to its caller. Otherwise the cookie, the
                // request cookie and the saved user info are cleared, so no half-completed login
                // is kept, and the screen stays open.
                if (bean.Message.messageval.equals("push_bind_success")) {
                    ToastUtil.show(this, "登录成功");
                    Logger.i(this, bean.Message.messagestr);
                    setResult(10201);
                    finish();
                } else {
                    PrefsHelper.deleteCookie(this);
                    RequestManager.getInstance(this).setHttpCookie(null);
                    UserInfoStore.deleteUserInfo(this);
                    ToastUtil.show(this, "登录失败");
                }

            } else if (unique.equals("Register")) {
                RegisterBean bean = (RegisterBean)resultBean;
                ToastUtil.show(this, bean.Message.messagestr);
                // The message is shown before the check; on success the registration moves
                // straight into the same IM login used by a normal login.
                if (bean.Message.messageval.equals("register_succeed")) {
                    loginIm(bean.Variables);
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                    hideLoadingDialog();
                }
            } else if (unique.equals("sms")) {
                MsgCodeBean bean = (MsgCodeBean)resultBean;
                if (bean.Message.messageval.equals("do_success")) {//验证码发送成功，显示注册表单
                    // On "do_success" the phone panel is hidden, the flags are set to the form
                    // step (false/false), the inherited code button is disabled, its countdown
                    // starts, and then the form is shown.
                    registerPhonePanel.setVisibility(View.GONE);
                    isRegisterPhoneStep = false;
                    codeButton.setEnabled(false);
                    codeCountDown.start();
                    showRegisterInfo();//验证码发送成功后显示注册详细信息表单
                } else if (bean.Message.messageval.equals("phone_format_error")) {
                    // On failure the phone panel stays visible, so the user can correct the number
                    // and send it again.
                    ToastUtil.show(this, "对不起，你输入的手机号不对，请仔细查看");
                } else {
                    ToastUtil.show(this, bean.Message.messagestr);
                }
            }
        }
    }

    /**
     * 请求IM服务器登录
     *
     * @param userVariable
     */
    private void loginIm(final UserVariable userVariable) {
        // The member uid is the IM username, and imauth is used as the IM password.
        final String username = userVariable.member_uid;
        final String token = userVariable.imauth;
        EMChatManager.getInstance().login(username, token, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The IM id and token are stored on the chat helper before conversations load; the
                // exception branch below logs the helper out so no partial session remains.
                BaseApplication.chatHelper.setHXId(username);
                BaseApplication.chatHelper.setPassword(token);
                // 加载所有本地会话
                try {
                    EMChatManager.getInstance().loadAllConversations();
                    onImLoginSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApplication.chatHelper.logout(null);
                    // Toasts and dialog calls in these callbacks go through runOnUiThread, so they
                    // run on the main thread whichever thread delivers the callback.
                    UserActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ToastUtil.show(UserActivity.this, "登录失败");
                            Logger.e(UserActivity.this, "登录失败");
                            hideLoadingDialog();
                        }

                    });
                    // The runnable above also hides the dialog.
                    return;
                }
                // 更新当前用户的nickname
                if (!EMChatManager.getInstance().updateCurrentUserNick(
                        BaseApplication.currentHxId.trim())) {
                    // A failed nickname update is only logged; the login chain carries on.
                    Logger.e(UserActivity.this, "update current user nick fail");
                }
                // The user variables are saved first, and the request cookie is then read back
                // from preferences, so loadUserInfo and bindPush send the new session cookie.
                UserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PrefsHelper.saveUserVariable(UserActivity.this, userVariable);
                        RequestManager.getInstance(UserActivity.this).setHttpCookie(PrefsHelper.getCookie(UserActivity.this));
                        //更换cookie后还需要把用户的信息加载进来
                        loadUserInfo();
                    }
                });
            }

            @Override
            public void onProgress(final int progress, final String status) {
                // Progress is only logged; the dialog text does not change.
                UserActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Logger.e(UserActivity.this, "progress" + progress);
                        Logger.e(UserActivity.this, "status" + status);
                    }

                });
            }

            @Override
            public void onError(int code, final String message) {
                // An IM login error ends the chain here and hides the dialog, and the server-side
                // login result is not undone.
                UserActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.show(UserActivity.this, "登录失败");
                        Logger.e(UserActivity.this, "登录失败" + message);
                        hideLoadingDialog();
                    }

                });
            }
        });
    }

    /**
     * 当IM登录成功后调用。
     */
    private void onImLoginSuccess() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.user_login_back:
                handleBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so a held back key does not step back through
        // several panels; the key is always consumed, even when handleBack changes nothing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 处理返回键，标志位等状态的变化
     */
    private void handleBack() {
        // From login, back returns 10401 and finishes; from the phone panel it returns to login;
        // from the form it returns to the phone panel, not to login.
        if (isLoginStep && !isRegisterPhoneStep) {//如果在登录界面，后退直接返回到前一个界面
            setResult(10401);
            EditTextTool.hideSoftInput(loginPanel, this); // 点击返回时，隐藏输入框的键盘
            finish();
        } else if (!isLoginStep && isRegisterPhoneStep) { // 如果在输入手机号界面，后退直接到登录界面
            loginPanel.setVisibility(View.VISIBLE);
            registerPhonePanel.setVisibility(View.GONE);
            isLoginStep = true;
            isRegisterPhoneStep = false;
        } else if (!isLoginStep && !isRegisterPhoneStep) { // 如果在输入个人信息的界面，后退到输入手机号界面
            // Entered form text is kept, so the fields are still filled when the form is shown
            // again after a new SMS step.
            registerInfoPanel.setVisibility(View.GONE);
            registerPhonePanel.setVisibility(View.VISIBLE);
            isLoginStep = false;
            isRegisterPhoneStep = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Focus is cleared and the references are dropped; the null checks cover the case where
        // initViews never ran.
        if (accountEdit != null) {
            accountEdit.clearFocus();
            accountEdit = null;
        }
        if (passwordEdit != null) {
            passwordEdit.clearFocus();
            passwordEdit = null;
        }
    }

}
