/*
 * Caches user profile data in a private SharedPreferences file in two forms: the full info and
 * detail beans as JSON, and selected fields under their own keys. Saving a bean copies its fields
 * out to their keys, and putString copies a field back into the stored bean, so the two forms stay
 * in step. Single-field reads fall back to PrefsHelper's file when this file has no entry for the
 * key.
 */
package com.peltebex.wedqq.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.ewedqq.settings.ui.bean.UserDetailInfoBean;
import com.peltebex.ewedqq.settings.ui.bean.UserInfoBean;

import library.util.JsonUtil;

/**
 * 旧版的用户资料：单个字段与接口返回的用户信息，存在 SharedPreferences 里
 */
public class UserInfoStore {

    private static final String PREFS_NAME = "user_info_store";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_DETAIL_INFO = "user_detail_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存时返回空字符串；member_uid 等登录字段没有单独保存时从 PrefsHelper 读取
     */
    public static String getString(Context context, String key) {
        String value = prefs(context).getString(key, null);
        // The null default tells an unset key apart from one saved as an empty string; only the
        // unset case falls back to PrefsHelper.
        return value != null ? value : PrefsHelper.getString(context, key);
    }

    public static String getValue(Context context, String key) {
        return getString(context, key);
    }

    public static String getField(Context context, String key) {
        return getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
        // 保存的整份资料里的同一字段一并改写，getUserInfo、getUserDetailInfo 读到的与按字段读的相同
        UserInfoBean info = getUserInfo(context);
        if ("member_username".equals(key) && info != null && info.Variables != null) {
            info.Variables.member_username = value;
            // saveUserInfo also rewrites the member_uid, member_username and avatar keys from the
            // bean.
            saveUserInfo(context, info);
        }
        UserDetailInfoBean detail = getUserDetailInfo(context);
        // The pattern matches exactly "field1" or "field2".
        if (key.matches("field[12]") && detail != null && detail.Variables != null && detail.Variables.space != null) {
            if (key.equals("field1")) detail.Variables.space.field1 = value; else detail.Variables.space.field2 = value;
            saveUserDetailInfo(context, detail);
        }
    }

    public static void saveField(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static UserInfoBean getUserInfo(Context context) {
        return JsonUtil.fromJson(prefs(context).getString(KEY_USER_INFO, null), UserInfoBean.class);
    }

    public static void saveUserInfo(Context context, UserInfoBean bean) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_USER_INFO, JsonUtil.toJson(bean));
        if (bean != null && bean.Variables != null) {
            // The avatar key takes avatar_big, so a single-field read of avatar returns that
            // value.
            editor.putString("member_uid", bean.Variables.member_uid)
                    .putString("member_username", bean.Variables.member_username)
                    .putString("avatar", bean.Variables.avatar_big);
        }
        editor.commit();
    }

    public static UserDetailInfoBean getUserDetailInfo(Context context) {
        return JsonUtil.fromJson(prefs(context).getString(KEY_USER_DETAIL_INFO, null), UserDetailInfoBean.class);
    }

    public static void saveUserDetailInfo(Context context, UserDetailInfoBean bean) {
        SharedPreferences.Editor editor = prefs(context).edit().putString(KEY_USER_DETAIL_INFO, JsonUtil.toJson(bean));
        if (bean != null && bean.Variables != null && bean.Variables.space != null) {
            editor.putString("field1", bean.Variables.space.field1)
                    .putString("field2", bean.Variables.space.field2);
        }
        editor.commit();
    }

    public static void deleteUserInfo(Context context) {
        // Clears only this file. Login values in PrefsHelper's file stay, so getString can still
        // return them through the fallback.
        prefs(context).edit().clear().commit();
    }
}
