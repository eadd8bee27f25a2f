/*
 * A bridged web screen with hall styling. Its two launchers decide whether the title bar shows.
 * Its overrides only change the status and navigation bars through ImmersionBar and leave all
 * bridge behavior to BridgeWebViewActivity.
 */
package com.peltebex.invitation_card.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.invitation_card.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {

    /**
     * Shows the title bar. The context is cast to Activity for the transition, so it must be an
     * Activity context.
     */
    public static void startHallWebView(Context context, String webSite, String webSiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_SITE, webSite);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Passes 0 for EXTRA_HAS_ACTION_BAR so the inherited initListener hides the title frame. The
     * transition runs only for an Activity context.
     */
    public static void startHallWebViewNoActionBar(Context context, String webSite, String webSiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEB_SITE, webSite);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        intent.putExtra(BridgeWebViewActivity.EXTRA_WEBSITE_TITLE, webSiteTitle);
        intent.putExtra(EXTRA_HAS_ACTION_BAR, 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    @Override
    protected void initView() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initToolbar() {
        // Colors the navigation bar black, but only on devices that report having one.
        if (this.immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            this.immersionBar.navigationBarColor(R.color.black).init();

        }
    }
}
