/*
 * Base class for login replies. Its instance methods return null or new empty maps. Its static
 * methods read login state in two ways: through LoginSession, or through the "user_login"
 * preferences file that saveValue, saveUserPersonalInfo and deleteUserInfo write.
 */
package library.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.center.bean.PersonalInfoData;

import java.util.HashMap;
import java.util.Map;

import app.core.LoginSession;

/**
 * 登录接口返回数据的基类（data 由子类各自声明）；静态方法读取当前的登录状态
 */
public class BaseLoginBean extends BaseHaloBean {

    public String getToken() {
        return null;
    }

    /**
     * 用户的基本信息
     */
    public Map<String, String> getUserMap() {
        // A new map on each call, so callers may change it without affecting later results.
        return new HashMap<>();
    }

    public Map<String, String> getUserMapInfo() {
        return getUserMap();
    }

    public Map<String, String> getUserTokenValue() {
        return new HashMap<>();
    }

    public static boolean isLogin() {
        return LoginSession.isLoggedIn();
    }

    /**
     * 当前登录的数据，未登录时为 null
     */
    public static UserLoginData getUserLoginData() {
        return LoginSession.getLoginData();
    }

    /**
     * 旧写法：用户字段存在 "user_login" 里，有 login_token 即为已登录
     */
    private static SharedPreferences userPrefs(Context context) {
        return context.getSharedPreferences("user_login", Context.MODE_PRIVATE);
    }

    /**
     * This overload reads the preferences file, unlike isLogin() without a Context, which asks
     * LoginSession.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getValue(context, "login_token"));
    }

    /**
     * 没有时返回空字符串
     */
    public static String getValue(Context context, String key) {
        return userPrefs(context).getString(key, "");
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        userPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * 保存修改后的个人资料
     */
    public static void saveUserPersonalInfo(Context context, PersonalInfoData data) {
        // Writes nothing when the data or its user part is missing. Otherwise the six fields
        // overwrite their stored values together in one commit.
        if (data == null || data.user == null) {
            return;
        }
        userPrefs(context).edit()
                .putString("username", data.user.username)
                .putString("phone", data.user.phone)
                .putString("avatar", data.user.avatar)
                .putString("sex", data.user.sex)
                .putString("age_step", data.user.age_step)
                .putString("constellation", data.user.constellation)
                .commit();
    }

    /**
     * 退出登录时清除
     */
    public static void deleteUserInfo(Context context) {
        // Removes every key in "user_login", including login_token, so isLogin(Context) becomes
        // false.
        userPrefs(context).edit().clear().commit();
    }
}
