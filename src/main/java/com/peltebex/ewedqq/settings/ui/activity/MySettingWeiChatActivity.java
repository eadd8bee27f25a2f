/*
 * Shows the activity_my_setting_weixin layout and has no data to load; the back button is the only
 * wired control and finishes the activity, while onClick ignores any other view.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.ui.base.BaseActivity;

public class MySettingWeiChatActivity extends BaseActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_setting_weixin);
    }

    @Override
    public void initView() {
        // 返回按钮
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }
}
