package com.peltebex.wedqq.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.special.ui.user.ui.UserActivity;

import java.util.Map;

import library.base.bean.BaseLoginBean;

/**
 * 登录状态的检查与保存。登录返回的用户字段存在 "user_login" 里，有 login_token 即为已登录；
 * 带 Context 的方法检查旧版的登录（保存了 member_uid），未登录时打开旧版的登录页。
 */
public class LoginChecker {

    private static final String PREFS_NAME = "user_login";
    private static final String KEY_TOKEN = "login_token";

    private static SharedPreferences prefs() {
        return PelteBexApplication.getApplicationInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getValue(KEY_TOKEN));
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 保存登录返回的用户字段与 token
     */
    public static void saveLoginInfo(BaseLoginBean loginBean) {
        if (loginBean == null) {
            return;
        }
        Map<String, String> map = loginBean.getUserMapInfo();
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * 没有时返回空字符串
     */
    public static String getValue(String key) {
        return prefs().getString(key, "");
    }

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
        prefs().edit().putString(key, value).commit();
    }

    /**
     * 旧版的登录：保存了 member_uid 即为已登录
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(PrefsHelper.getString(context, "member_uid"));
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    /**
     * 打开旧版的登录页，登录结果按 requestCode 返回
     */
    public static void toLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserActivity.class), requestCode);
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserActivity.class));
    }

    public static void requestLogin(Activity activity, int requestCode) {
        toLogin(activity, requestCode);
    }

    public static void goLogin(Activity activity, int requestCode) {
        toLogin(activity, requestCode);
    }
}
