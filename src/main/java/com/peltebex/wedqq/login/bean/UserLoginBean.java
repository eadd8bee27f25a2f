/*
 * Holds the parsed login response and exposes it to the base login class as a flat string map and
 * a token. A static helper writes a subset of profile fields into the private "user_login"
 * SharedPreferences, under the same key constants the map uses.
 */
package com.peltebex.wedqq.login.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.wedqq.center.bean.PersonalInfoData;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {

    /**
     * Must be set before getUserMap or getToken is called, since both dereference it and
     * getUserMap also dereferences data.user.
     */
    public UserLoginData data;
    public static final String USERNAME = "username";
    public static final String PHONE = "phone";
    public static final String _ID = "";
    public static final String SEX = "";
    public static final String EXP = "exp";
    public static final String UP_TOKEN = "up_token";
    public static final String AVATAR = "avatar";
    public static final String IM_USER = "im_user";
    public static final String IM_PWD = "";

    @Override
    public Map<String, String> getUserMap() {
        // Values are copied as they are, so a missing field becomes a null value; the token goes
        // under the literal key "login_token" rather than a constant.
        Map<String, String> map = new HashMap<>();
        map.put(USERNAME, data.user.username);
        map.put("login_token", data.token);
        map.put(_ID, data.user.id);
        map.put(SEX, data.user.sex);
        map.put(EXP, data.user.exp);
        map.put(UP_TOKEN, data.up_token);
        map.put(AVATAR, data.user.avatar);
        map.put(PHONE, data.user.phone);
        map.put(IM_USER, data.user.im_user);
        map.put(IM_PWD, data.user.im_password);
        return map;
    }

    @Override
    public String getToken() {
        return data.token;
    }

    /**
     * 保存个人信息
     */
    public static void saveUserPersonalInfo(Context context, PersonalInfoData perInfoBean){
        //保存获取的个人信息
        SharedPreferences perInfoSharedPreferences = context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perInfoSharedPreferences.edit();
        editor.putString(UserLoginBean.USERNAME, perInfoBean.user.username);
        editor.putString(UserLoginBean.SEX, perInfoBean.user.sex);
        editor.putString(UserLoginBean.AVATAR, perInfoBean.user.avatar);
        editor.putString(UserLoginBean.PHONE, perInfoBean.user.phone);
        // commit writes synchronously on the calling thread and its boolean result is not checked;
        // perInfoBean.user must be non-null.
        editor.commit();
    }

}
