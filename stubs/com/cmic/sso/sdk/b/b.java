// Stand-in for the carrier one-tap login SDK's token callback (com.cmic.sso.sdk, not served by any registry), under
// the short name the caller uses: a = onGetTokenComplete(requestCode, result).
package com.cmic.sso.sdk.b;

import org.json.JSONObject;

public interface b {

    void a(int requestCode, JSONObject result);
}
