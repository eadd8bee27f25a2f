/*
 * Answers whether the user is logged in by asking LoginSession, and keeps the user fields of a
 * login response in the private "user_login" preferences, where getValue reads them back.
 * saveLoginInfo hands the whole bean to LoginSession. toLogin and its aliases open LoginActivity,
 * and most other members are aliases that forward unchanged.
 */
package com.peltebex.wedqq.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.login.LoginActivity;

import java.util.Map;

import app.core.LoginSession;
import library.base.bean.BaseLoginBean;

/**
 * 登录状态的检查与保存。登录状态在 LoginSession 里，登录返回的用户字段另存在 "user_login" 里；
 * 未登录时打开登录页。
 */
public class LoginChecker {

    private static final String PREFS_NAME = "user_login";

    /**
     * Looked up from the application instance on each call.
     */
    private static SharedPreferences prefs() {
        return PelteBexApplication.getApplicationInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return LoginSession.isLoggedIn();
    }

    /**
     * Alias that forwards to isLogin.
     */
    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 保存登录返回的数据（登录状态存入 LoginSession）
     */
    public static void saveLoginInfo(BaseLoginBean loginBean) {
        LoginSession.saveLoginInfo(PelteBexApplication.getApplicationInstance(), loginBean);
    }

    /**
     * 保存登录返回的用户字段与 token，由 LoginSession 在登录时调用
     */
    public static void saveUserFields(BaseLoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        // Each map entry becomes a string preference; keys absent from the map keep their earlier
        // values.
        Map<String, String> map = loginBean.getUserMapInfo();
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    /**
     * 没有时返回空字符串
     */
    public static String getValue(String key) {
        // A missing key gives "" rather than null.
        return prefs().getString(key, "");
    }

    /**
     * get, getUserField and getConfigValue all read the same "user_login" preferences.
     */
    public static String get(String key) {
        return getValue(key);
    }

    public static String getUserField(String key) {
        return getValue(key);
    }

    public static String getConfigValue(String key) {
        return getValue(key);
    }

    public static void putValue(String key, String value) {
        // Also a synchronous commit; it can overwrite a field stored by saveUserFields.
        prefs().edit().putString(key, value).commit();
    }

    /**
     * The Context argument is ignored.
     */
    public static boolean isLoggedIn(Context context) {
        return LoginSession.isLoggedIn();
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * 打开登录页，登录结果按 requestCode 返回
     */
    public static void toLogin(Activity activity, int requestCode) {
        LoginActivity.startForResult(activity, requestCode);
    }

    /**
     * Opens the login page without asking for a result.
     */
    public static void startActivity(Activity activity) {
        LoginActivity.start(activity);
    }

    /**
     * requestLogin and goLogin forward to toLogin.
     */
    public static void requestLogin(Activity activity, int requestCode) {
        toLogin(activity, requestCode);
    }

    public static void goLogin(Activity activity, int requestCode) {
        toLogin(activity, requestCode);
    }
}
