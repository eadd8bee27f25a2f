/*
 * Screen that only sets its layout; its view, data and listener hooks are empty. start opens it
 * with a slide transition, and finish plays the reverse slide on the way out.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.wedqq.R;

import com.peltebex.baseroot.BaseHaloActivity;

public class TagActivity extends BaseHaloActivity {

    public static void start(Activity context) {
        context.startActivity(new Intent(context, TagActivity.class));
        context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this closing animation replaces the default one.
        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
    }
}
