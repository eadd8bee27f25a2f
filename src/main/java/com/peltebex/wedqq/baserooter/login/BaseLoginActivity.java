/*
 * Abstract activity base that drives WeChat login. A WeChatLoginEvent arrives on the main thread,
 * and requestWeChatLogin posts its code to the login URL under the tag REQUEST_LOGIN_WECHAT.
 * Because this activity is the request listener, onRequestSuccess and onRequestFailed route that
 * tag. An unbound account opens LoginActivity to bind it. A bound account goes through
 * completeLogin, which saves the session, opens the next page, re-initialises SDKs and announces
 * success. Subclasses supply four hooks: prepareWeChatAuth, onWeChatLoginEvent,
 * onWeChatLoginFailed and onLoginFinished. Two static helpers map a property name to a getter name
 * and look that name up in a method array.
 */
package com.peltebex.wedqq.baserooter.login;

import android.content.Intent;
import android.widget.Toast;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.manager.JPushManager;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.manager.CrashManager;
import com.peltebex.wedqq.manager.HL53ServerManager;
import com.peltebex.wedqq.wxapi.bean.LoginWeChatBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.core.AppConfig;
import app.core.LoginSession;
import bus.EventBusHelper;
import com.peltebex.wedqq.common.BroadcastManager;

import log.Logger;

import java.lang.reflect.Method;
import java.util.Map;

import com.peltebex.app.util.ToastUtil;

import event.LoginSuccessEvent;
import event.WeChatLoginEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import request.BrandListRequest;

import app.core.TravelRequestConfigurer;

import app.share.PrivacyVersion;

import com.peltebex.app.util.ToastUtil;

/**
 * 登录公共模块
 */
public abstract class BaseLoginActivity extends HaloBaseHttpAppActivity {


    /**
     * Tag attached to the WeChat login request; both request callbacks compare iden against it to
     * pick out that response.
     */
    public static final String REQUEST_LOGIN_WECHAT = "request_login_wechat";
    public static final String TAG = "BaseLoginActivity";

    /**
     * 检测方法
     *
     * @param methods
     * @param getterMethodName
     * @return
     */
    public static boolean hasMethod(Method[] methods, String getterMethodName) {
        // Linear scan that compares names only, so any overload with the name counts; an empty
        // array returns false, and a null name throws NullPointerException.
        for (Method method : methods) {
            if (getterMethodName.equals(method.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 属性名 ——》 get 开头的方法名
     *
     * @param property 属性名
     * @return get 开头的方法名 | null
     */
    public static String toGetterName(String property) {
        // Null or empty input returns null before any character is indexed.
        if (null == property || "".equals(property)) return null;
        int i = 0;
        // One leading underscore is skipped before the first letter is capitalised, so "_name"
        // gives i = 1 and "getName", and "age" gives "getAge"; a lone "_" makes substring(1, 2)
        // throw.
        if (property.charAt(0) == '_') i++;
        return "get" + property.substring(i, i + 1).toUpperCase() + property.substring(i + 1);
    }

    /**
     * 请求获取微信用户信息
     */
    public void requestWeChatAuth() {
        //准备微信登录
        prepareWeChatAuth();
        Logger.log(TAG, "isFinishing  requestWeChat" + this.isFinishing());
        // These callbacks only log and show long toasts; the server login itself starts from
        // onChangeEvent.
        UMAuthListener authListener = new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Logger.log(TAG, " onStart");
            }

            /**
             * @desc 授权成功的回调
             * @param platform 平台名称
             * @param action 行为序号
             * @param data 用户资料返回
             */
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Logger.log(TAG, " onComplete");
                Toast.makeText(getContext2(), "成功了", Toast.LENGTH_LONG).show();
            }

            /**
             * @desc 授权失败的回调
             * @param platform 平台名称
             * @param action 行为序号
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Logger.log(TAG, " onError");
                Toast.makeText(getContext2(), "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
            }

            /**
             * @desc 授权取消的回调
             * @param platform 平台名称
             * @param action 行为序号
             */
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Logger.log(TAG, " onCancel");
                Toast.makeText(getContext2(), "取消了", Toast.LENGTH_LONG).show();
            }
        };

        // Asks the UMeng API for WeChat platform info with this activity as host; the outcome
        // comes back through authListener.
        UMShareAPI.get(getContext2()).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * 用微信授权码请求登录
     *
     * @param wechatOpenId
     */
    public void requestWeChatLogin(String wechatOpenId) {
        Logger.log(TAG, "微信登录2");
        Logger.log(TAG, "isFinishing  requestWeChatLogin" + this.isFinishing());
        // A LoginQuickAliActivity host gets only a toast, while other hosts get a loading dialog
        // that onRequestSuccess later releases.
        if (this.asActivity() instanceof LoginQuickAliActivity){
            String TIP = "登录中，请稍等";
            ToastUtil.show(TIP);
        }else {
            showLoadingDialog2("登录中，请稍等...");
        }

        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity();
        // The value sent as "code" is event.code when called from onChangeEvent.
        requestParamsEntity.add("code", wechatOpenId);

        // The response is parsed as LoginWeChatBean and delivered to this activity's request
        // callbacks under REQUEST_LOGIN_WECHAT.
        TravelRequestConfigurer.configureAppTravelRequestV2(
                this,
                new BrandListRequest.Builder()
                        .listener(this)
                        .method(2002)
                        .url(AppConfig.wechatLoginUrl)
                        .tag(BaseLoginActivity.REQUEST_LOGIN_WECHAT)
                        .responseClass(LoginWeChatBean.class)
                        .params(requestParamsEntity)
        );
    }

    /**
     * 登录完成后，保存用户信息并初始化相关服务
     *
     * @param loginBean
     */
    public void completeLogin(UserLoginBean loginBean) {
        //存入登录session
        LoginSession.saveLoginInfo(this.getContext2(), loginBean);
        //初始化JPush的账号信息
        JPushManager.setTagAlias(this);
        CrashManager.setRemark(this);
        //没有目标页面时进入首页
        Intent intent = this.getIntent();
        // The target is used only if the launch intent holds a "targetIntent" extra that is an
        // Intent, which keeps the cast below from failing; a missing intent, a missing extra or
        // another type sends the user to the home page.
        if (null == intent
                || intent.getParcelableExtra("targetIntent") == null
                || !(intent.getParcelableExtra("targetIntent") instanceof Intent)

        ) {
            HomePageActivity.start(this);
        } else {
            startActivity((Intent) intent.getParcelableExtra("targetIntent"));
        }
        //重新初始化三方sdks
        PelteBexApplication.initThirdSdks(PelteBexApplication.getApplicationInstance());
        //上传三方用户信息
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            // The server-side login call is made only after the privacy terms have been accepted.
            HL53ServerManager hl53ServerManager = new HL53ServerManager();
            hl53ServerManager.loginService(this);
        }
        // The event and the "login_success" broadcast go out before the subclass hook, so
        // onLoginFinished runs last.
        EventBusHelper.getInstance().post(new LoginSuccessEvent());
        BroadcastManager.getInstance().sendBroadcast(this, "login_success");
        onLoginFinished();
    }

    @Override
    public void initView() {
        // Subclasses that override initView must call super so that setEventBusEnabled(true) still
        // runs.
        super.initView();
        //启用EventBus监听
        this.setEventBusEnabled(true);
    }

    /**
     * 微信登录-通知登录页面-监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(WeChatLoginEvent event) {
            Logger.log(TAG, "WeChatLoginEvent-微信登录1");
        // The login request is issued before the subclass hook runs, so onWeChatLoginEvent sees it
        // already in flight.
        requestWeChatLogin(event.code);
        onWeChatLoginEvent();
    }

    @Override
    public void onDestroy() {
        // Releases the UMeng API held for this activity after the parent's teardown.
        super.onDestroy();
        //释放友盟资源
        UMShareAPI.get(this).release();
    }

    /**
     * 请求失败
     *
     * @param iden
     * @param errorCode
     * @param message
     * @param responseObject
     */
    @Override
    public void onRequestFailed(String iden, int errorCode, String message, BaseHaloBean responseObject) {
        super.onRequestFailed(iden, errorCode, message, responseObject);
        // Only a failed WeChat login reaches onWeChatLoginFailed; other tags are handled by super
        // alone.
        if (REQUEST_LOGIN_WECHAT.equals(iden)) {
            onWeChatLoginFailed();
        }
    }

    /**
     * 重写请求数据后的回调
     *
     * @param iden
     * @param statusCode
     * @param message
     * @param responseObject
     */
    @Override
    public void onRequestSuccess(String iden, int statusCode, String message, BaseHaloBean responseObject) {
        super.onRequestSuccess(iden, statusCode, message, responseObject);
        // A string switch throws NullPointerException if iden is null.
        switch (iden) {
            case REQUEST_LOGIN_WECHAT://微信用户登录
                // The dialog is released before the result is checked, so it closes on both
                // success and server rejection.
                releaseDialog();
                // Only iRet "1" counts as success; any other value shows the server's info text as
                // a toast.
                if (responseObject.iRet.equals("1")) {
                    LoginWeChatBean wechatBean = (LoginWeChatBean) responseObject;
                    Logger.log(TAG, String.valueOf(wechatBean.data.user_info));
                    // A missing user_info or user means the WeChat account has no linked user, so
                    // LoginActivity opens with status "2" and the wechat_info.
                    if (wechatBean.data.user_info == null || wechatBean.data.user_info.user == null) {//未绑定
                        Logger.log(TAG, "去绑定");
                        //跳转绑定账号页面
                        LoginActivity.startWithStatus(this, "2", wechatBean.data.wechat_info);
                    } else {//已绑定
                        Logger.log(TAG, "登录成功");
                        ToastUtil.show(this,"登录成功");
                        // The returned user_info is wrapped in a fresh UserLoginBean so that
                        // completeLogin can store it like an ordinary login.
                        UserLoginBean loginBean = new UserLoginBean();
                        loginBean.data = wechatBean.data.user_info;
                        completeLogin(loginBean);
                    }
                } else {
                    ToastUtil.show(this, responseObject.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 微信登录-广播-预先处理
     */
    public abstract void onWeChatLoginEvent();

    /**
     * 微信登录失败
     */
    public abstract void onWeChatLoginFailed();

    /**
     * 用户登录完成
     */
    public abstract void onLoginFinished();

    /**
     * 发起微信授权前触发
     */
    public abstract void prepareWeChatAuth();

}
