/*
 * Shows a web page inside a WebView, taking the address and title from the launching Intent.
 * launch packs both extras, initTitleBar reads them into url and the title view, readSavedState
 * sets the layout that initView searches for the WebView, and loadData hands url to loadPage.
 * loadPage checks the network first. Offline it shows the default layout with a retry listener
 * that calls loadPage again; online it shows content and passes the address to openUrl, which
 * loads it in the WebView or hands it to another app. The handler, webView and url are shared
 * across these steps and released in onDestroy.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.baserooter.login.LoginActivity;

import views.ViewFinder;

import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.peltebex.app.util.ViewUtil;

import network.NetworkUtil;

import com.peltebex.app.util.ToastUtil;

import log.Logger;

/**
 * 描述：Web页面
 */
public class WebViewActivity extends HaloBaseHttpAppActivity{


    public static final String TAG = "WebViewActivity";
    // 加载的是哪个页面
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    /**
     * Message codes for handler: MSG_LOAD_PAGE loads the current url field, and MSG_RELOAD reruns
     * the WebView setup through retryInit.
     */
    public static final int MSG_LOAD_PAGE = 0;
    public static final int MSG_RELOAD = 1;
    /**
     * Set from the Intent in initTitleBar, then read by loadData and by the MSG_LOAD_PAGE case.
     */
    public String url;
    /**
     * loadData loads url only while this is true; it starts true and no code here changes it.
     */
    public boolean loadOnResume = true;
    public WebView webView;

    public FrameLayout frameTitle;
    /**
     * Bound to the Looper of the thread that creates the activity; onDestroy drops all pending
     * messages so none reaches a destroyed WebView.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_LOAD_PAGE:
                    // Reads the field url; if it is still null and the device is online, loadPage
                    // only shows the content view and returns.
                    loadPage(url);
                    break;
                case MSG_RELOAD:
                    retryInit(WebViewActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Static entry used by the handler; it repeats initWebView, which finds the views again and
     * reapplies the settings.
     */
    public static void retryInit(WebViewActivity activity) {
        activity.initWebView();
    }
    private void initWebView() {
        frameTitle = findViewById(R.id.frameTitle);
        // Looks the WebView up under decorView, so the layout from readSavedState must already be
        // in place.
        webView = (WebView) ViewFinder.find(decorView, R.id.webview);
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();
        // Appends an app token to the default user agent string, where loaded pages can read it.
        settings.setUserAgentString(settings.getUserAgentString() + "; haloquickWedding|Android");
        // Scripts in pages loaded from file: URLs may not read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

    }


    /**
     * 启动页面
     */
    public static void launch(Context context, String site, String website_title) {
        // Both values travel as String extras under the keys that initTitleBar reads back.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, website_title);
        context.startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_WEB_SITE);
        // 移动端处理
        if (url.contains("is_full=true")) {
            // Rewrites every occurrence: page?is_full=true&a=1 becomes page?is_full=false&a=1. The
            // pattern has no regex metacharacters, so replaceAll matches it literally.
            url = url.replaceAll("is_full=true", "is_full=false");
        }

        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // The title text is set only when the base class has provided centerTitle.
        if (centerTitle != null) {
            ViewUtil.setText(centerTitle, title, false);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        if (loadOnResume)
            loadPage(url);

    }

    /**
     * 加载页面，无网络时显示默认布局并设置重试
     */
    public void loadPage(final String url) {

        // Offline branch: show a toast and the default layout, close any dialog, and set a retry
        // that goes back through this same network check.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getResources().getString(R.string.no_network_please_check));
            showDefaultLayout();
            releaseDialog();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                    // Drops taps that ClickThrottle.isFastClick(800) reports as too close to the
                    // previous one, so repeated taps don't stack loads.
                    if (ClickThrottle.isFastClick(800))
                        return;
                    // This url is the captured parameter, not the field; when it is empty, retry
                    // does nothing.
                    if (TextUtils.isEmpty(url))
                        return;
                    // If the device is still offline, this path runs again and registers a new
                    // listener.
                    loadPage(url);
                }

                @Override
                public void onLogin() {
                    LoginActivity.startForResult(WebViewActivity.this);
                }
            });
            return;
        }

        // When online, nothing happens unless stateLayout exists, and the content view is shown
        // even when url is empty.
        if (stateLayout!=null){
            stateLayout.showContentView();
            if (TextUtils.isEmpty(url))
            {
                return;
            }
            openUrl(url);
        }
    }

    public void openUrl(String url) {
        // 选择加载方式
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            // 去调用其他应用或浏览器
            try {
                // Other schemes, such as tel: or mailto:, go to whichever app handles ACTION_VIEW;
                // if none does, the exception is caught and only printed.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Logged for every address, whichever branch handled it.
        Logger.log("preview_url", "preview_url:" + url);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        // Sets the layout that initWebView searches, so this must run before initView.
        setContentView(R.layout.activity_base_tencent_bridge_webview);

    }

    @Override
    public void initView() {
        initWebView();
    }


    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending message and callback, so no MSG_LOAD_PAGE or
            // MSG_RELOAD runs after teardown.
            handler.removeCallbacksAndMessages(null);
        }

        if (webView != null) {
            // History is cleared before destroy, and the field is nulled so no live WebView
            // reference remains.
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history first; only at its first page does the key
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
