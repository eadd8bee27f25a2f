/*
 * Variant of BridgeWebViewActivity that changes only how the page is opened and how the status bar
 * looks. start passes the URL and title as the parent's extras. initImmersionBar sets a white
 * status bar with dark icons.
 */
package com.peltebex.wedqq.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.wedqq.R;

/**
 * 带白色导航栏（状态栏白底黑字）的网页，用于用户协议、隐私政策等页面
 */
public class BridgeWebViewNavigationBarActivity extends BridgeWebViewActivity {

    public static void start(Context context, String website_url, String title) {
        Intent intent = new Intent(context, BridgeWebViewNavigationBarActivity.class);
        intent.putExtra(EXTRA_URL, website_url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts start the page
        // without the slide animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public void initImmersionBar() {
        // Replaces the parent's setup. fitsSystemWindows(true) keeps the content below the status
        // bar instead of under it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
    }
}
