/*
 * Singleton that sends every login request to LoginLauncher. The four entry names toLogin,
 * startLogin, openLogin and goLogin behave the same way. onLogout is the one variant that resets
 * the launcher's login flag before it opens the page.
 */
package com.peltebex.wedqq.baserooter.manager;

import android.content.Context;

import app.core.LoginLauncher;

/**
 * 打开登录页（本组页面使用的名字）；打开登录页本身由 LoginLauncher 完成，同一时间只打开一个登录页。
 */
public class LoginNavigator {

    private static final LoginNavigator instance = new LoginNavigator();

    private LoginNavigator() {
    }

    public static LoginNavigator getInstance() {
        return instance;
    }

    public void toLogin(Context context) {
        LoginLauncher.getInstance().startLogin(context);
    }

    public void startLogin(Context context) {
        toLogin(context);
    }

    public void openLogin(Context context) {
        toLogin(context);
    }

    public void goLogin(Context context) {
        toLogin(context);
    }

    /**
     * 退出登录后（登录信息已清除）打开登录页
     */
    public void onLogout(Context context) {
        // The reset runs before toLogin, so the start call that follows already sees the reset
        // flag.
        LoginLauncher.getInstance().resetLoginFlag();
        toLogin(context);
    }
}
