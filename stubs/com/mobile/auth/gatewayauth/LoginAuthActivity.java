// Stand-in for the one-tap login SDK's (com.mobile.auth.gatewayauth, not served) authorisation screen: it is
// never shown here, since the helper refuses every login; if started it closes at once.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
