/*
 * Keeps the current user as one JSON string under a single key in a private preferences file:
 * saving serialises the bean, and reading parses it back into a new object each time. getUser and
 * saveUser(UserBean) only forward to the Info methods, while the login-bean overload hands off to
 * LoginSession.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import library.base.bean.BaseLoginBean;
import library.util.JsonUtil;

/**
 * 当前用户的信息，存在 SharedPreferences 里
 */
public class UserInfoStore {

    private static final String PREFS_NAME = "user_info";
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回 null
     */
    public static UserBean getUserInfo(Context context) {
        if (context == null) {
            return null;
        }
        return JsonUtil.fromJson(prefs(context).getString(KEY_USER, null), UserBean.class);
    }

    public static void saveUserInfo(Context context, UserBean userBean) {
        if (userBean == null) {
            return;
        }
        // commit writes synchronously, so a getUserInfo right after sees the new value; a null
        // bean leaves the stored one untouched.
        prefs(context).edit().putString(KEY_USER, JsonUtil.toJson(userBean)).commit();
    }

    /**
     * 保存新的用户信息，返回保存后的信息（bean 为 null 时返回原来保存的）
     */
    public static UserBean updateUserInfo(Context context, UserBean userBean) {
        saveUserInfo(context, userBean);
        return getUserInfo(context);
    }

    public static UserBean getUser(Context context) {
        return getUserInfo(context);
    }

    public static void saveUser(Context context, UserBean userBean) {
        saveUserInfo(context, userBean);
    }

    /**
     * 保存登录返回的数据（登录状态与用户信息）
     */
    public static void saveUser(Context context, BaseLoginBean loginBean) {
        LoginSession.saveLoginInfo(context, loginBean);
    }

    public static void clear(Context context) {
        // Clears every key in this preferences file, not just the user entry.
        prefs(context).edit().clear().commit();
    }
}
