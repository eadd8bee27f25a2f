/*
 * Logs the user out: a null context does nothing; otherwise the saved login session and user info
 * are cleared and the auth token is dropped from both request clients.
 */
package app.core;

import android.content.Context;

import app.network.BearClient;
import app.network.RequestFacade;

/**
 * 退出登录：清除登录状态与用户信息，请求客户端不再带 token
 */
public class LogoutHelper {

    public static void logout(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoginSession.clear(appContext);
        UserInfoStore.clear(appContext);
        RequestFacade.setAuthToken(appContext, null, null);
        BearClient.bearToken = null;
    }
}
