// Stand-in for the carrier one-tap login SDK's AuthnHelper (com.cmic.sso.sdk, not served by any registry), under the
// short names the caller uses: a(Context) = getInstance, b(boolean) = setDebug, a(config) = setAuthThemeConfig,
// a(appId, appKey, listener, code) = getPhoneInfo, b(appId, appKey, listener, code) = loginAuth. No carrier gateway
// is reachable: every request is refused through the caller's listener, with no token.
package com.cmic.sso.sdk.b;

import android.content.Context;

import com.cmic.sso.sdk.b_2;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static a_2 instance;

    private b_2 themeConfig;
    private boolean debug;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void b(boolean debug) {
        this.debug = debug;
    }

    public void a(b_2 config) {
        themeConfig = config;
    }

    public void a(String appId, String appKey, b listener, int requestCode) {
        refuse(listener, requestCode);
    }

    public void b(String appId, String appKey, b listener, int requestCode) {
        refuse(listener, requestCode);
    }

    private void refuse(b listener, int requestCode) {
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
        listener.a(requestCode, result);
    }
}
