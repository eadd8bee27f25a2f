/*
 * Persists the login variables in a private SharedPreferences file and reads them back as strings.
 * saveUserVariable writes every field in one commit and also stores a cookie and a login token
 * derived from them, which getCookie and getLoginToken read back. getValue, readValue and
 * getStringValue all delegate to getString, so each returns an empty string for a missing key.
 * deleteCookie clears the whole file, not just the cookie.
 */
package com.peltebex.wedqq.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peltebex.wedqq.special.ui.user.bean.UserVariable;

/**
 * 旧版登录得到的用户变量（formhash、member_uid、cookie 等），存在 SharedPreferences 里
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "user_variable";
    private static final String KEY_COOKIE = "cookie";
    private static final String KEY_LOGIN_TOKEN = "login_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存时返回空字符串
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static String readValue(Context context, String key) {
        return getString(context, key);
    }

    public static String getStringValue(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk before the call returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getLoginToken(Context context) {
        return getString(context, KEY_LOGIN_TOKEN);
    }

    /**
     * 登录成功后保存用户变量，并按 cookiepre 拼出 cookie
     */
    public static void saveUserVariable(Context context, UserVariable variable) {
        if (variable == null) {
            return;
        }
        // Example: cookiepre "ab_", auth "X" and saltkey "Y" give "ab_auth=X; ab_saltkey=Y". A
        // missing prefix or value becomes an empty string rather than the text "null".
        String pre = variable.cookiepre != null ? variable.cookiepre : "";
        String cookie = pre + "auth=" + (variable.auth != null ? variable.auth : "") + "; "
                + pre + "saltkey=" + (variable.saltkey != null ? variable.saltkey : "");
        // The raw auth value is stored twice, under auth and as the login token. state is null
        // when the variable has no store.
        prefs(context).edit()
                .putString("member_username", variable.member_username)
                .putString("member_uid", variable.member_uid)
                .putString("formhash", variable.formhash)
                .putString("auth", variable.auth)
                .putString("saltkey", variable.saltkey)
                .putString("cookiepre", variable.cookiepre)
                .putString("avatar", variable.avatar)
                .putString("imauth", variable.imauth)
                .putString(KEY_COOKIE, cookie)
                .putString(KEY_LOGIN_TOKEN, variable.auth)
                .putString("state", variable.store != null ? variable.store.state : null)
                .commit();
    }

    /**
     * 没有登录时为 null
     */
    public static String getCookie(Context context) {
        String cookie = prefs(context).getString(KEY_COOKIE, null);
        // An empty stored cookie is treated the same as a missing one, so callers need only a null
        // check.
        return TextUtils.isEmpty(cookie) ? null : cookie;
    }

    public static void deleteCookie(Context context) {
        // Clears every key in this file, so the login token, uid and formhash go together with the
        // cookie.
        prefs(context).edit().clear().commit();
    }
}
