// Stand-in for the carrier one-tap login SDK's AuthnHelper (com.cmic.sso.sdk.auth, not served by any registry):
// getInstance, setDebugMode, setAuthThemeConfig, getPhoneInfo and loginAuth. No carrier gateway is reachable: every
// request is refused through the caller's listener, with no token.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    private AuthThemeConfig themeConfig;
    private boolean debug;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void setAuthThemeConfig(AuthThemeConfig config) {
        themeConfig = config;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener, int requestCode) {
        refuse(listener, requestCode);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener, int requestCode) {
        refuse(listener, requestCode);
    }

    private void refuse(TokenListener listener, int requestCode) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "one-tap login is not available");
        } catch (JSONException e) {
            // a fixed key and value cannot fail
        }
        listener.onGetTokenComplete(requestCode, result);
    }
}
