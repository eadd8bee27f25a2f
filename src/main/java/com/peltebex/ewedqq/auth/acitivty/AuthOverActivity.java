/*
 * Final screen after an application is submitted: on load it clears the values held by PrefsUtil.
 * The top-bar back button and the hardware back key both go through the overridden finish, so
 * every close of this screen reports result 105 to its caller.
 */
package com.peltebex.ewedqq.auth.acitivty;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsUtil;
import com.peltebex.wedqq.ui.base.BaseActivity;

/**
 * 申请完成
 */
public class AuthOverActivity extends BaseActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_over);
    }

    @Override
    public void initViews() {
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Runs once during setup, so the stored preferences are already cleared before the user
        // leaves.
        PrefsUtil.clearValue(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
        }
    }


    @Override
    public void finish() {
        // Setting the result inside finish means no exit path can skip it.
        setResult(105);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // A repeat count of 0 limits this to the first press of a held back key. Repeats and all
        // other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
