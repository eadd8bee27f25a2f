package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.app.R;

/**
 * Subclass of the Tencent web view activity that also turns on the page loading-progress display.
 * open launches it with the site and title extras and a slide-in transition.
 */
public class TenCentWebViewActivity extends HaloBaseTenCentWebViewActivity {

    public static void open(Activity context, String site, String site_title) {
        Intent intent = new Intent(context, TenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, site_title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        // 针对h5进度条的展示
        webView.setHasLoadingProgress(true);
    }
}
