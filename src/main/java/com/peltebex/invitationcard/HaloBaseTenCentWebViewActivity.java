/*
 * Hosts a Tencent SDK web view that is built in code and added to the state layout, and loads a
 * URL and title taken from the launching intent. A main-thread Handler drives loading:
 * requestNetData posts MSG_LOAD_SITE, which calls loadSite with the stored site, and MSG_INIT_WEB
 * calls initWebView. loadSite shows a retry listener when offline; otherwise it opens the URL.
 * Link taps inside the page are caught by the WebViewClient, which keeps web links in the view and
 * hands other schemes to the system. The lifecycle callbacks pause, resume and destroy the view
 * and switch JavaScript on and off.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import log.Logger;
import com.peltebex.app.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import library.util.common.ClickUtil;
import network.NetworkUtil;
import com.peltebex.invitation_card.view.ProgressXWebView;

public class HaloBaseTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {
    public static final int MSG_LOAD_SITE = 0;
    public static final int MSG_INIT_WEB = 1;
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public String site;
    public ProgressXWebView webView;
    public WebSettings webSettings;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread constructing
     * the activity, which is the main thread. Pending messages are dropped in onDestroy.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_SITE:
                    loadSite(site);
                    break;
                case MSG_INIT_WEB:
                    initWebView();
                    break;
            }
        }
    };

    private void initWebView() {
        // Each call creates a new view and adds it to mStateLayout. A second call would leave two
        // views in the layout, with only the newest held in webView.
        webView = new ProgressXWebView(this, null);
        webSettings = webView.getSettings();
        // The web view fills the state layout in both directions.
        mStateLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.e("mapUrl", url + "");
                // Returning true for every URL means the client handles all navigation itself.
                // http and https reload in the same view; other schemes such as "tel:" go to an
                // ACTION_VIEW intent, and a missing handler is caught silently.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        });
    }

    /**
     * Launches this class directly with the site and title extras and a right-to-left slide
     * transition.
     */
    public static void start(Activity context, String site, String site_title) {
        Intent intent = new Intent(context, HaloBaseTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, site_title);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void initData() {
        site = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // A null or empty title leaves the bar text as it was.
        if (!TextUtils.isEmpty(title)) {
            if (mTopBarCenterTitle != null) {
                mTopBarCenterTitle.setText("" + title);
            }
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing all callbacks and messages keeps a queued MSG_LOAD_SITE from reaching
            // loadSite after the view is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            // JavaScript is enabled on each resume and disabled in onStop, so page scripts run
            // only between those two callbacks.
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (webView != null && webSettings != null) {
            webSettings.setJavaScriptEnabled(false);
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Loading is posted through the handler rather than called directly, so loadSite runs on a
        // later pass of the main looper.
        handler.sendEmptyMessageAtTime(MSG_LOAD_SITE, 10L);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.wedqq.R.layout.activity_base_tencent_webview);
    }

    public void loadSite(final String url) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showNoNetworkView();
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onLoginClick() {
                    navigateTo(LoginActivity.class);
                }

                @Override
                public void onRefresh() {
                    if (!ClickUtil.isFastClick(800) && !TextUtils.isEmpty(url)) {
                        loadSite(url);
                    }
                }
            });
        } else if (mStateLayout != null) {
            mStateLayout.showContentView();
            if (!TextUtils.isEmpty(url)) {
                openUrl(url);
            }
        }
    }

    protected void openUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        Logger.e("preview_url", "preview_url:" + url);
    }
}
