/*
 * A web page screen on HaloBaseTenCentWebViewActivity whose only change to its base is turning on
 * the loading progress after initView. start launches it with the URL and title extras and a
 * slide-in-from-right transition.
 */
package com.peltebex.baseroot.webview;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.invitationcard.HaloBaseTenCentWebViewActivity;
import com.peltebex.wedqq.R;

public class TenCentWebViewActivity extends HaloBaseTenCentWebViewActivity {

    public static void start(Activity context, String url, String title) {
        Intent intent = new Intent(context, TenCentWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        webView.setHasLoadingProgress(true);
    }
}
