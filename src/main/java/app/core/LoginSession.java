/*
 * Keeps the logged-in user's data in memory and in a private preferences file, and copies the
 * token into the other stores that older screens and request clients read. saveLoginInfo writes
 * all of these on login. getLoginData loads the cached copy lazily from the file, and isLoggedIn
 * is based on its token. clear removes the file, the older user info and the cookie.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.common.LoginChecker;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;

import app.network.RequestFacade;
import library.base.bean.BaseLoginBean;
import library.util.JsonUtil;

/**
 * 登录状态：登录返回的数据存在 SharedPreferences 里，重启后依然有效
 */
public class LoginSession {

    private static final String PREFS_NAME = "login_session";
    private static final String KEY_LOGIN_DATA = "login_data";

    /**
     * Cache of the saved data: null means not loaded yet or logged out, and getLoginData fills it
     * from the file on demand.
     */
    private static UserLoginData loginData;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录返回的数据与用户信息，并把新的 token 交给请求客户端
     */
    public static void saveLoginInfo(Context context, BaseLoginBean loginBean) {
        // 各版本的登录 bean 各自声明 data，按 UserLoginBean 读出
        UserLoginBean bean = JsonUtil.fromJson(JsonUtil.toJson(loginBean), UserLoginBean.class);
        // When the conversion gives no data, nothing is changed and any earlier login stays in
        // place.
        if (bean == null || bean.data == null) {
            return;
        }
        loginData = bean.data;
        // commit writes synchronously, so the data is stored before the other stores are updated.
        prefs(context).edit().putString(KEY_LOGIN_DATA, JsonUtil.toJson(loginData)).commit();
        LoginChecker.saveUserFields(loginBean);
        // 论坛页的发布按 PrefsHelper 的登录 token 判断是否已登录
        PrefsHelper.putString(context, "login_token", loginData.token);
        if (loginData.user != null) {
            UserInfoStore.saveUserInfo(context, loginData.user);
            // 旧版页面按 member_uid、member_username、avatar 读取当前用户
            PrefsHelper.putString(context, "member_uid", loginData.user.id);
            PrefsHelper.putString(context, "member_username", loginData.user.username);
            PrefsHelper.putString(context, "avatar", loginData.user.avatar_url);
        }
        // When there is no crm block, the second token passed is null.
        RequestFacade.setAuthToken(context, loginData.token,
                loginData.crm != null ? loginData.crm.token : null);
        // 旧版模块接口（RequestManager）与账号登录一样按 cookie 里的 auth 认出用户
        PrefsHelper.putString(context, "cookie", "auth=" + loginData.token);
        // This must come after the cookie write above, because the request manager is given the
        // cookie read back from PrefsHelper.
        RequestManager.getInstance(context).setHttpCookie(PrefsHelper.getCookie(context));
    }

    /**
     * 当前登录的数据，未登录时为 null
     */
    public static synchronized UserLoginData getLoginData() {
        if (loginData == null) {
            Context context = PelteBexApplication.getApplicationInstance();
            if (context != null) {
                // Loads only when the cache is empty and the application instance exists;
                // otherwise the result stays null, which reads as logged out.
                loginData = JsonUtil.fromJson(prefs(context).getString(KEY_LOGIN_DATA, null), UserLoginData.class);
            }
        }
        return loginData;
    }

    public static String getToken() {
        UserLoginData data = getLoginData();
        return data != null ? data.token : null;
    }

    public static boolean isLoggedIn() {
        // A null token and an empty token both count as not logged in.
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * 清除登录状态
     */
    public static synchronized void clear(Context context) {
        loginData = null;
        // Empties the whole login_session file, and with loginData set to null, a later
        // getLoginData finds no saved data to load.
        prefs(context).edit().clear().commit();
        BaseLoginBean.deleteUserInfo(context);
        PrefsHelper.deleteCookie(context);
        RequestManager.getInstance(context).setHttpCookie(null);
    }
}
