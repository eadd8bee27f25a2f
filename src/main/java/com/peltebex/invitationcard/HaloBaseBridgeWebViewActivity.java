/*
 * Shows a web page in a JsBridge web view, taking the URL and title from the launching intent.
 * initView finds the view by id, initData reads the two extras, and requestNetData passes the
 * stored site to loadSite. loadSite checks the network first: when offline it shows the no-network
 * state and sets a retry listener; otherwise it shows the content and hands the URL to openUrl.
 * openUrl loads http, https and file URLs in the view and sends any other scheme out as a VIEW
 * intent.
 */
package com.peltebex.invitationcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.login.LoginActivity;

import network.NetworkUtil;
import library.util.common.ClickUtil;
import com.peltebex.app.util.ViewUtil;

public class HaloBaseBridgeWebViewActivity extends HaloBaseShareActivity implements View.OnClickListener {
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    /**
     * URL read from EXTRA_WEB_SITE in initData; it stays null when the extra is absent, and
     * loadSite then opens nothing.
     */
    public String site;
    public BridgeWebView webView;

    private void initWebView() {
        webView = (BridgeWebView) ViewUtil.findView(mDecorView, R.id.webview_tenxun);
    }

    @Override
    public void initData() {
        site = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if (mTopBarCenterTitle != null) {
            ViewUtil.setText(mTopBarCenterTitle, title, false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the base class tears down the activity; the null check
        // covers a view that was never found.
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Back first steps through the page history and only reaches
        // the default handling once the view has nothing left to go back to.
        if (keyCode != 4 || !webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        webView.goBack();
        return true;
    }

    @Override
    public void requestNetData() {
        loadSite(site);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_webview);
    }

    public void loadSite(final String url) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, PelteBexApplication.getInstance().getString(com.peltebex.app.R.string.no_network_please_check));
            if (mStateLayout != null) {
                mStateLayout.showNoNetworkView();
            }
            mStateLayout.setRefreshListener(new StateLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Skips the retry when ClickUtil.isFastClick(800) reports a repeated tap or
                    // when no URL was given, so an empty site never reloads.
                    if (!ClickUtil.isFastClick(800) && !TextUtils.isEmpty(url)) {
                        HaloBaseBridgeWebViewActivity.this.loadSite(url);
                    }
                }

                @Override
                public void onLoginClick() {
                    navigateTo(LoginActivity.class);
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
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
            Logger.e("preview_url", "preview_url_load:" + url);
        } else {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logged for every URL, whichever branch ran.
        Logger.e("preview_url", "preview_url:" + url);
    }
}
