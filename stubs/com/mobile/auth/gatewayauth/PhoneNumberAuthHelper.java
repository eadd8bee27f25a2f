// Stand-in for the one-tap login SDK (com.mobile.auth.gatewayauth, not served): no carrier gateway is reached,
// so the environment check says no and every token request is refused through the caller's listener.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {
    private static final String REFUSED = "{\"code\":\"600011\",\"msg\":\"one-tap login is not available\"}";

    private final TokenResultListener listener;
    private AuthUIConfig authUIConfig;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setDebugMode(boolean debug) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(false);
    }

    public void getLoginToken(int timeout) {
        if (listener != null) {
            listener.onTokenFailed(REFUSED);
        }
    }

    public void quitAuthActivity() {
    }

    public void onDestroy() {
    }
}
