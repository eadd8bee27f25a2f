/*
 * Shows a web page in an X5 BridgeWebView with a network-aware state layout. readSavedState
 * inflates the layout, initView binds and configures the WebView, and initTitleBar takes the URL
 * and title from the intent. loadData then loads that URL through loadPage when loadOnResume is
 * set. loadPage shows a retry screen while offline; otherwise it hands the URL to openUrl, which
 * keeps web and file URLs inside the view and sends other schemes to an external app. Back presses
 * walk the page history first, and onDestroy tears the view down.
 */
package com.peltebex.wedqq.baserooter.webview;

import android.content.Context;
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

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.baserooter.login.LoginActivity;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;

import app.share.PrivacyVersion;

import log.Logger;

import network.NetworkUtil;

import com.peltebex.app.util.ToastUtil;

import views.ViewFinder;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.peltebex.app.util.ViewUtil;

/**
 * 内嵌网页页面
 */
public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {

    public static final String TAG = HaloBaseBridgeTenCentWebViewActivity.class.getSimpleName();

    public String currentUrl;

    public FrameLayout titleFrame;
    public ViewGroup contentContainer;
    public BridgeWebView webView;

    public static final String EXTRA_URL = "web_site";
    public static final String EXTRA_TITLE = "website_title";


    public static void start(Context context, String website_url,
                             String title) {
        Intent intent = new Intent(context, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_URL, website_url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        // Expects EXTRA_URL to be present, because the no-X5 branch calls contains on it
        // unchecked. webView must already be bound by initView.
        currentUrl = getIntent().getStringExtra(EXTRA_URL);

        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        Logger.log(TAG, "x5内核webview-" + ix5);
        if (ix5 == null) {
            if (currentUrl.contains("is_full=true")) {
                currentUrl = currentUrl.replaceAll("is_full=true", "is_full=false");
            }
        }

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // centerTitle can be null here, so the title is set only when it exists.
        if (centerTitle != null) {
            ViewUtil.setText(centerTitle, title, false);
        }
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Inflates the layout in which initWebView later finds frameTitle and webview_tenxun.
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }


    /**
     * Message codes for messageHandler: STATE_NORMAL reloads currentUrl and STATE_ERROR re-runs
     * initWebView.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;


    public void loadPage(final String url) {
        // Offline: show a toast, switch to the default state screen, drop any loading dialog, and
        // arm that screen's buttons.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, getResources().getString(R.string.no_network_please_check));
            showDefaultLayout();
            releaseDialog();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onLoginRequested() {
                    LoginActivity.startForResult(HaloBaseBridgeTenCentWebViewActivity.this);
                }

                @Override
                public void onRetry() {
                    // Taps that ClickThrottle.isFastClick(800) flags as too quick are dropped.
                    // Otherwise the same URL goes back through loadPage, which checks the network
                    // again and re-arms these buttons if still offline.
                    if (ClickThrottle.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }
            });
        } else {
            // Online, content is shown and the URL opened only when stateLayout exists; an empty
            // URL just reveals the content.
            if (stateLayout != null) {
                stateLayout.showContent();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }
            }
        }
    }

    public final void initWebView() {
        titleFrame = (FrameLayout) this.findViewById(R.id.frameTitle);
        if (PrivacyVersion.hasAcceptedPrivacy()) {
            webView = (BridgeWebView) ViewFinder.find(decorView, R.id.webview_tenxun);
        } else {
            // 共用布局里的 R.id.webview 是 WebViewActivity 的系统 WebView，不是 BridgeWebView
            webView = (BridgeWebView) ViewFinder.find(decorView, R.id.webview_tenxun);
        }
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // Appends an app marker to the stock user agent, e.g. "Mozilla/5.0 (...)" becomes
        // "Mozilla/5.0 (...); haloquickWedding|Android", so pages can tell they run inside this
        // app.
        String newUA = ua + "; haloquickWedding|Android";
        settings.setUserAgentString(newUA);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    public void openUrl(String url) {
        // The prefix checks are case-sensitive. http:, https: and file: load in the WebView, while
        // anything else, such as a tel: link or an upper-case HTTP:, goes to other apps via
        // ACTION_VIEW. With no handler, startActivity throws, and the exception is printed and
        // swallowed.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                // 启动浏览器
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Logger.log("preview_url", "preview_url:" + url);
    }

    @Override
    public void initView() {
        initWebView();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread building the
     * activity, the main thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_NORMAL:
                    loadPage(currentUrl);
                    break;
                case STATE_ERROR:
                    initWebView();
                    break;
            }
        }
    };

    /**
     * When true, loadData loads currentUrl; false skips that load.
     */
    public boolean loadOnResume = true;

    @Override
    public void onDestroy() {
        if (messageHandler != null) {
            // Pending STATE_* messages are cleared first, so none can reach loadPage or
            // initWebView after the view is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (null != webView) {
            webView.clearHistory();// 清除历史纪录
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's history while there is any; only on the first page does it
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadData() {
        super.loadData();
        if (loadOnResume) {
            loadPage(currentUrl);
        }
    }
}
