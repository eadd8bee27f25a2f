// Stand-in for the carrier one-tap login SDK's token callback TokenListener (com.cmic.sso.sdk.auth, not served by any
// registry): onGetTokenComplete(requestCode, result).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
