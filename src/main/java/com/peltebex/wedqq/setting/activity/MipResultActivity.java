/*
 * Shows the text of a scanned code on its own screen under a fixed title, or a placeholder message
 * when no text was passed.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;

import com.peltebex.app.util.ViewUtil;

/**
 * 扫码结果
 */
public class MipResultActivity extends BaseActivity {
    private TextView resultView;

    private static final String RESULT_KEY = "result";

    /**
     * Started with startActivityForResult and request code 8232, so the calling activity's
     * onActivityResult runs once this screen closes.
     */
    public static void start(Activity activity, String result) {
        Intent intent = new Intent(activity, MipResultActivity.class);
        intent.putExtra(RESULT_KEY, result);
        activity.startActivityForResult(intent, 8232);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        resultView = (TextView) findViewById(R.id.tVResult);
    }

    @Override
    public void initLayout(Bundle bundle) {
        super.initLayout(bundle);
        setContentView(R.layout.activity_mip_result);
    }

    @Override
    public void initData() {
        super.initData();
        titleText.setText("扫描结果");
        String resultString = getIntent().getStringExtra(RESULT_KEY);
        // Null and empty extras both fall back to the placeholder, so the text view never shows an
        // empty result.
        if (TextUtils.isEmpty(resultString)) {
            resultString = "暂无结果";
        }
        ViewUtil.setText(resultView, resultString, false);
    }
}
