/*
 * Runs a one-tap login by phone number and falls back to another page when it cannot finish.
 * requestNetData registers a token listener with PhoneNumberAuthHelper, asks for the phone-state
 * and storage permissions if needed, styles the authorization page and requests a token with a
 * 5000 ms timeout. Both token callbacks hop to the UI thread and post MSG_GET_TOKEN_DONE. The
 * handler then either sends the stored accessToken to the quick-login endpoint or calls
 * returnToTarget. A successful response saves the user, syncs the visitor id and opens the home
 * page; other outcomes go through returnToTarget, which needs authHelper to have been set by
 * requestNetData.
 */
package com.peltebex.wedqq.baserooter.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;
import app.core.Analytics;
import com.peltebex.wedqq.baserooter.manager.LoginRedirectManager;
import app.core.UserInfoStore;
import com.peltebex.wedqq.baserooter.manager.UserSessionManager;
import com.peltebex.wedqq.baserooter.manager.VisitorManager;
import com.peltebex.wedqq.baserooter.manager.stat.LoginStatLogger;
import com.peltebex.wedqq.baserooter.manager.stat.PageConfigHelper;
import com.peltebex.wedqq.eventbus.RegistLoginEndEvent;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.InitResult;

import java.lang.ref.WeakReference;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

import library.http.HttpRequest;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginQuickLCActivity extends HaloBaseHttpAppActivity {
    /**
     * Message code that the token callbacks post and ActivityHandler reacts to, whether or not a
     * token was obtained.
     */
    private static final int MSG_GET_TOKEN_DONE = 0x111;
    private PhoneNumberAuthHelper authHelper;
    /**
     * Written only by onTokenSuccess and read by the handler and loginWithToken; while it is still
     * null or empty, the handler takes the fallback branch.
     */
    private String accessToken;

    /**
     * 创建 handler
     */
    Handler handler = new ActivityHandler(this);

    /**
     * Static and holding the activity only through a WeakReference, so a queued message does not
     * keep a finished activity in memory.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<LoginQuickLCActivity> activityRef;

        private ActivityHandler(LoginQuickLCActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_TOKEN_DONE: {
                    // 获取到token 则请求登录接口
                    if (TextUtils.isEmpty(activityRef.get().accessToken)) {
                        // No usable token, for example after onTokenFailed: tell the user to log
                        // in by verification code, log the failure and leave through
                        // returnToTarget.
                        ToastUtil.show(PelteBexApplication.getInstance(), "请通过验证码登录");
                        LoginStatLogger.log(activityRef.get().getContext(), LoginStatLogger.TOKEN_FAILED);
                        activityRef.get().returnToTarget();
                    } else {
                        // A token is present, so log it and send it to the server for login.
                        LoginStatLogger.log(activityRef.get().getContext(), LoginStatLogger.TOKEN_SUCCESS);
                        activityRef.get().loginWithToken();
                    }
                }
                break;
            }
        }
    }

    private static final String REQUEST_VERCODE = "request_vercode";
    private static final String REQUEST_LOGIN = "request_login";

    /**
     * Opens the page with no target, so a fallback later goes to
     * LoginRedirectManager.startDefault.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Stores the given intent under the "targetIntent" extra, where returnToTarget looks for it.
     * The slide animation is applied only when the context is an Activity, because
     * overridePendingTransition exists only there.
     */
    public static void start(Context context, Intent intent) {
        Intent loginIntent = new Intent(context, LoginQuickLCActivity.class);

        if (intent != null) {
            loginIntent.putExtra("targetIntent", intent);
        }
        context.startActivity(loginIntent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

        }
    }


    /**
     * Deliberately empty: it does not call super, so the back button does nothing on this page.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Turns off navigation-bar handling only when the immersion bar exists and the device really
     * has a navigation bar.
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarEnable(false).init();
            }
        }
    }

    /**
     * Maps each request code to the callback waiting for it; entries are removed once their result
     * arrives.
     */
    private SparseArray<PermissionCallback> permissionCallbacks;//每个申请权限请求的回调监听
    /**
     * Increases by one after each request, so codes run 0, 1, 2 and each pending callback keeps
     * its own slot.
     */
    private int permissionRequestCode = 0; // 权限请求码

    public interface PermissionCallback {
        void onPermissionGranted(boolean isApply);

        void onPermissionDenied(boolean isApply);
    }

    /**
     * If every permission is already granted, the callback gets onPermissionGranted(false) at
     * once, and false means no dialog was shown. Otherwise, on API 23 and later, the callback is
     * stored under the current code and the system dialog is requested. Below API 23 it gets
     * onPermissionDenied(false).
     */
    protected void checkAndRequestPermissions(String[] permissions, PermissionCallback permissionCallback) {
        boolean permissionOk = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionOk = false;
            }
        }
        if (permissionOk && permissionCallback != null) {//已经全部都有权限
            permissionCallback.onPermissionGranted(false);
        } else {
            if (Build.VERSION.SDK_INT >= 23) {//大于6.0 主动申请
                if (permissionCallbacks == null) {
                    permissionCallbacks = new SparseArray<>();
                }
                permissionCallbacks.put(permissionRequestCode, permissionCallback);
                // The post-increment sends the current code to the system and then advances the
                // counter, so the first request uses code 0 and the next uses 1.
                requestPermissions(permissions, permissionRequestCode++);
            } else if (permissionCallback != null) {
                permissionCallback.onPermissionDenied(false);
            }
        }
    }

    /**
     * Looks up the callback by request code and removes it first, so it can fire only once. An
     * unknown code returns silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallbacks == null) {
            return;
        }
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        permissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty result array, which occurs when the request is interrupted, starts as false and
        // so counts as denied. Otherwise one non-granted entry is enough to deny, for example
        // results {GRANTED, DENIED} lead to onPermissionDenied(true).
        boolean granted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onPermissionGranted(true);
        } else {
            callback.onPermissionDenied(true);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Enables EventBus for this page, which onRegistLoginEnd needs in order to receive
        // RegistLoginEndEvent.
        setOpenEventBus(true);
    }

    private InitResult initResult;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_quick);
        PageConfigHelper.setup(this, PageConfigHelper.QUICK_LOGIN);
    }

    private void releaseAuthPage() {
    }

    private void initAuthUiConfig() {
        // getDimension returns pixels, so the value is converted to sp for the login button text
        // size.
        float textSize = getResources().getDimension(R.dimen.dp_15);
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setLogoImgPath("login_img_logo")
                .setLogoOffsetY(125)
                .setLogoWidth(81)
                .setLogoHeight(90)
                .setNavColor(ContextCompat.getColor(this, R.color.white))
                .setNavText("")
                .setNavReturnImgPath("btn_back_black")
                .setNavReturnScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setNumberSize(20)
                .setNumberColor(ContextCompat.getColor(this, R.color.a323038))
                .setNumFieldOffsetY(254)
                .setLogBtnOffsetY(312)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(ContextCompat.getColor(this, R.color.white))
                .setLogBtnTextSize(ScreenUtils.pxToSp(this, textSize))
                .setLogBtnBackgroundPath("btn_f73069_fc5397_bg_c22dp_a270")
                .setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckboxHidden(true)
                .setAppPrivacyOne("礼成用户协议", "http://assets.example/college/html/agreement.html")
                .setAppPrivacyColor(ContextCompat.getColor(this, R.color.a95949d), ContextCompat.getColor(this, R.color.app_theme_color))
                .setCheckedImgPath("login_box_s")
                .setUncheckedImgPath("login_box")
                .setPrivacyOffsetY_B(30)
                .setSloganOffsetY(2600)
                .create());


    }

    /**
     * Sends the stored accessToken as access_token under the REQUEST_LOGIN tag. The reply comes
     * back to this activity through onRequestSuccess or onRequestFailed, which hide the progress
     * dialog shown here.
     */
    private void loginWithToken() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        entity.add("access_token", accessToken);
        showProgressDialog("登录中，请稍等...");

        HttpRequest.with(this).request(2002, 4002, REQUEST_LOGIN, entity, ApiConfig.QUICK_LOGIN_URL, UserLoginBean.class, this);

    }

    /**
     * Reacts only to the login request: it hides the dialog and leaves through the fallback route.
     */
    @Override
    public void onRequestFailed(String tag, int REQUEST_TYPE, String result, BaseHaloBean baseBean) {
        super.onRequestFailed(tag, REQUEST_TYPE, result, baseBean);
        if (REQUEST_LOGIN.equals(tag)) {// 登录失败
            hideProgressDialog();
            returnToTarget();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int REQUEST_TYPE, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, REQUEST_TYPE, result, baseBean);
        switch (tag) {
            case REQUEST_LOGIN:// 登录成功
                hideProgressDialog();
                // The request itself succeeded, but only iRet "1" counts as a successful login.
                // Any other value shows the server's info text and falls back.
                if ("1".equals(baseBean.iRet)) {
                    UserLoginBean loginBean = (UserLoginBean) baseBean;
                    LoginStatLogger.log(this, LoginStatLogger.LOGIN_SUCCESS);
                    ToastUtil.show(LoginQuickLCActivity.this, "登录成功");
                    // 保存用户信息
                    UserInfoStore.saveUser(getContext(), loginBean);
                    // 通知登录成功
                    UserSessionManager.notifyLoginSuccess(this);
                    // 同步游客
                    VisitorManager.setVisitor(loginBean.data.visitor);
                    HttpRequest.with(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);
                    HttpRequest.with(PelteBexApplication.getInstance()).setVisitorId(loginBean.data.visitor.visitor_id);

                    DataEventParams dataEventParams = new DataEventParams();
                    Analytics.report(this, "fastlogin_succed", dataEventParams);

                    // 登录后的动作
                    HomePageActivity.start(this);
                    // Closes the authorization page before finishing, so it does not stay on top
                    // of the home page.
                    authHelper.quitAuthActivity();
                    finish();
                } else {
                    ToastUtil.show(LoginQuickLCActivity.this, baseBean.info);
                    LoginStatLogger.log(this, LoginStatLogger.LOGIN_FAILED);
                    returnToTarget();
                }

                break;
        }
    }

    /**
     * 返回跳转的页面消息
     */
    private void returnToTarget() {
        // Clears any pending redirect first, then opens the intent passed to start(context,
        // intent) if one is present and is an Intent; otherwise it opens the default page.
        LoginRedirectManager.getInstance().reset();
        if ( getIntent() != null && getIntent().getParcelableExtra( "targetIntent") != null && getIntent().getParcelableExtra( "targetIntent") instanceof Intent) {
            LoginRedirectManager.getInstance().startTarget(this, (Intent)getIntent().getParcelableExtra( "targetIntent"));
        } else {
            LoginRedirectManager.getInstance().startDefault(this);
        }
        // authHelper must already be set, which requestNetData does before any token result can
        // lead here.
        authHelper.quitAuthActivity();
        finish();
    }

    private TokenResultListener tokenListener;

    /**
     * Shows a loading view, builds the token listener and gets the helper. Permissions are checked
     * before the page is styled and the token is requested.
     */
    @Override
    public void requestNetData() {
        super.requestNetData();
        showLoadingView();
        /**
         * onTokenSuccess：成功拿到token时回调，onTokenFailed：拿token失败时回调
         */
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String accountInfo) {
                // The token callbacks may arrive off the main thread, so their work is moved to
                // the UI thread before state and the handler are touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log.Logger.e("onTokenSuccess", TextUtils.isEmpty(accountInfo) ? "empty" : "received");
                        if (!TextUtils.isEmpty(accountInfo)) {
                            // 既不是JSON对象也不是JSON数组时才视为token
                            try {
                                // accountInfo counts as a token only if it fails to parse both as
                                // a JSON object and as a JSON array. A string that parses, such as
                                // an object like {"code":...}, is dropped without sending any
                                // message.
                                JSONObject.parseObject(accountInfo);
                            } catch (JSONException e) {
                                try {
                                    JSONObject.parseArray(accountInfo);
                                } catch (JSONException jsonException) {
                                    accessToken = accountInfo;
                                    handler.sendEmptyMessage(MSG_GET_TOKEN_DONE);
                                }// 成功拿到token
                            }
                        }
                    }
                });
            }

            @Override
            public void onTokenFailed(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log.Logger.e("onTokenFailed", error);
                        // Sends the same message as success without changing accessToken, so on a
                        // first attempt the handler sees it empty and falls back.
                        handler.sendEmptyMessage(MSG_GET_TOKEN_DONE);
                    }
                });
            }
        };

        //获取授权页单例对象
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.setDebugMode(!ApiConfig.isRelease());


        // Only READ_PHONE_STATE decides whether to ask, but both permissions are then requested
        // together. The token request below does not wait for the user's answer.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            checkAndRequestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                    }, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(boolean isApply) {
                            // The environment check runs only after permission is granted, so
                            // initResult stays unset when permission is denied.
                            initResult = authHelper.checkAuthEnvEnable();
                        }

                        @Override
                        public void onPermissionDenied(boolean isApply) {
                            Toast.makeText(LoginQuickLCActivity.this, "请允许相关权限", Toast.LENGTH_LONG).show();
                        }
                    }
            );
        } else {
            initResult = authHelper.checkAuthEnvEnable();
        }

        // 初始化授权页
        initAuthUiConfig();
        // 开始登录
        authHelper.getLoginToken(5000);
    }

    /**
     * Finishes this page when a RegistLoginEndEvent is posted; the event is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegistLoginEnd(RegistLoginEndEvent registLoginEndEvent) {
        finish();
    }

    @Override
    protected void onRestart() {
        releaseAuthPage();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Releases the helper before the activity is torn down, then clears any pending redirect
        // target.
        authHelper.onDestroy();
        super.onDestroy();
        LoginRedirectManager.getInstance().reset();
    }
}
