/*
 * Static facade that hands the invitation module's context, login token, login and logout to the
 * host application's classes, so pages need not reference those classes directly. getAppData and
 * both context getters return the same application instance, and getContext is only an alias for
 * getAppContext.
 */
package com.peltebex.invitation_card;

import android.app.Application;
import android.content.Context;

import com.peltebex.wedqq.PelteBexApplication;

import app.core.LoginLauncher;
import app.core.LoginSession;
import app.core.LogoutHelper;

/**
 * 请柬模块的应用入口：应用上下文、登录 token、登录与退出都交给宿主应用
 */
public class App {

    /**
     * 应用数据：宿主应用创建后才有，为空时页面会重启应用
     */
    public static Application getAppData() {
        return PelteBexApplication.getApplicationInstance();
    }

    public static Context getAppContext() {
        return PelteBexApplication.getApplicationInstance();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * 当前登录的 token，未登录时为 null
     */
    public static String getToken() {
        return LoginSession.getToken();
    }

    /**
     * 打开登录页
     */
    public static void login(Context context) {
        LoginLauncher.getInstance().startLogin(context);
    }

    /**
     * 退出登录，清除登录状态与用户信息
     */
    public static void logout(Context context) {
        LogoutHelper.logout(context);
    }
}
