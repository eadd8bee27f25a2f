// Stand-in for the one-tap login SDK's (com.mobile.auth.gatewayauth, not served) token callback.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
