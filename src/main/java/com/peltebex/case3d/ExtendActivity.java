/*
 * Extends UnityPlayerActivity, adding a static launcher that passes a "filename" string extra and
 * a back-key hook that logs before deferring to the parent's key handling.
 */
package com.peltebex.case3d;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public class ExtendActivity extends UnityPlayerActivity {
    /**
     * The extra is stored under the key "filename", so any reader must use that same key.
     */
    public static void startActivity(Context context, String str) {
        Intent intent = new Intent(context, ExtendActivity.class);
        intent.putExtra("filename", str);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监控返回键
            Log.e("key", "key");
        }
        // The back key is only logged here and is still passed to the parent, so its normal
        // handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

}
