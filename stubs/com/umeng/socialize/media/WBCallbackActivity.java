// Stand-in for the share SDK's (com.umeng.socialize, not served) Weibo callback screen: finishes at once, no share comes back.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
