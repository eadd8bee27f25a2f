/*
 * Bean holding a UserLoginData and flattening it into string maps for the two BaseLoginBean
 * methods it overrides. It also has a static helper that saves part of the profile to the
 * "user_login" SharedPreferences. The maps and the preference writes share the same key constants,
 * so one key names the same value in both places.
 */
package com.peltebex.wedqq.user.login.bean;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {

    public static final String USERNAME = "username";
    public static final String PHONE = "phone";
    public static final String USER_AVATAR = "avatar";
    public static final String USER_SEX = "sex";
    public static final String USER_ID = "id";
    public static final String USER_AGE_STEP = "age_step";
    public static final String USER_CONSTELLATION = "constellation";
    public static final String IM_USER = "im_user";
    public static final String IM_PWD = "im_pwd";
    public UserLoginData data;

    /**
     * Writes only the six profile fields, leaving out id, both tokens and the im fields. commit
     * saves synchronously on the calling thread. loginData and its user must be non-null.
     */
    public static void updateUserInfo(Context context, final UserLoginData loginData) {
        SharedPreferences prefs = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(USERNAME, loginData.user.username);
        prefsEditor.putString(PHONE, loginData.user.phone);
        prefsEditor.putString(USER_AVATAR, loginData.user.avatar);
        prefsEditor.putString(USER_SEX, loginData.user.sex);
        prefsEditor.putString(USER_AGE_STEP, loginData.user.age_step);
        prefsEditor.putString(USER_CONSTELLATION, loginData.user.constellation);
        prefsEditor.commit();
    }

    @Override
    public Map<String, String> getUserMapInfo() {
        // Puts the user fields and both tokens into one map, keyed by the constants plus the
        // literal "login_token" and "up_token". The im_password field goes under the "im_pwd" key.
        // data and data.user must be set before this is called.
        Map<String, String> map = new HashMap<>();
        map.put(USERNAME, data.user.username);
        map.put("login_token", data.token);
        map.put(USER_ID, data.user.id);
        map.put(USER_SEX, data.user.sex);
        map.put(USER_AVATAR, data.user.avatar);
        map.put(PHONE, data.user.phone);
        map.put(USER_AGE_STEP, data.user.age_step);
        map.put(USER_CONSTELLATION, data.user.constellation);
        map.put(IM_USER, data.user.im_user);
        map.put(IM_PWD, data.user.im_password);
        map.put("up_token", data.up_token);
        return map;
    }

    @Override
    public Map<String, String> getUserTokenValue() {
        // Carries only the two tokens, under the same keys that getUserMapInfo uses.
        Map<String, String> map = new HashMap<>();
        map.put("login_token", data.token);
        map.put("up_token", data.up_token);
        return map;
    }
}
