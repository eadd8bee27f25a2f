/*
 * Base screen that shows a web page in a Tencent X5 WebView. launch passes the URL and title as
 * extras, and loadData reads them into siteUrl and the title bar. initListener builds the WebView
 * inside stateLayout, and registerEventBus queues MSG_LOAD_PAGE so that loadPage(siteUrl) runs on
 * the main handler. Loading needs webView to exist and siteUrl to be set first. Later lifecycle
 * callbacks pause, resume, switch JavaScript on and off, and destroy the same webView instance.
 */
package com.peltebex.invitation_card.baserooter;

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
import com.peltebex.app.util.ToastUtil;
import network.NetworkUtil;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.peltebex.invitation_card.view.ProgressXWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯X5webView基类
 */
public class HaloBaseTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {

    public static final int MSG_LOAD_PAGE = 0;
    public static final int MSG_CREATE_WEBVIEW = 1;
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public ProgressXWebView webView;
    public String siteUrl;
    public WebSettings webSettings;
    /**
     * Main-thread handler shared by the page steps: MSG_LOAD_PAGE loads the current siteUrl, and
     * MSG_CREATE_WEBVIEW builds a new WebView through dismissProgressDialog.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PAGE:
                    loadPage(siteUrl);
                    break;
                case MSG_CREATE_WEBVIEW:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Opens this screen with the URL and title as extras and plays a slide-in-from-right
     * transition.
     */
    public static void launch(Activity act, String url, String title) {
        Intent intent = new Intent(act, HaloBaseTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, url);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hlcard_activity_base_tencent_webview);

    }

    /**
     * 加载链接
     *
     * @param url
     */
    public void loadPage(final String url) {
        // When offline, the page is not loaded; instead the content view is shown and a refresh
        // gesture retries with the same url.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showContent();
            //此处遇到网络问题 可点击重试
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Refreshes within 800 ms of the last one are dropped, so repeated pulls do
                    // not stack loads.
                    if (ClickThrottle.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) loadPage(url);
                }

                @Override
                public void onLoadMore() {
                }
            });

        } else {
            if (stateLayout != null) {
                stateLayout.showContentView();
                // This needs webView to be non-null, so the WebView must already have been created
                // by initListener or MSG_CREATE_WEBVIEW.
                if (!TextUtils.isEmpty(url)) loadPreviewUrl(url);
            }

        }
    }

    @Override
    public void initListener() {
        // Despite its name, dismissProgressDialog creates and attaches the WebView here.
        dismissProgressDialog();
    }

    // 创建X5 WebView并加入页面，非http(s)链接交给系统处理
    private void dismissProgressDialog() {
        webView = new ProgressXWebView(this, null);
        webSettings = webView.getSettings();
        // The WebView fills stateLayout, so showing or hiding the state layout also shows or hides
        // the page.
        stateLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Logger.e("mapUrl", "" + url);
                // http and https links stay in this view; any other scheme, such as tel: or
                // mailto:, is handed to the system through an ACTION_VIEW intent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    // If no app can open the link, the exception is swallowed; true is still
                    // returned so the WebView does not try to load it.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        //do nothing
                    }
                    return true;
                }
            }

        });
    }

    /**
     * 加载要显示的地址
     *
     * @param mShowUrl
     */
    protected void loadPreviewUrl(String mShowUrl) {
        if (mShowUrl.startsWith("http:") || mShowUrl.startsWith("https:")) {
            webView.loadUrl(mShowUrl);
        } else {
            webView.loadUrl("http://" + mShowUrl);
        }
        Logger.e("preview_url", "preview_url:" + mShowUrl);
    }

    @Override
    public void loadData() {
        siteUrl = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        // The title is only applied when it is non-empty and the layout has a centerTitle view.
        if (!TextUtils.isEmpty(title) && centerTitle != null) {
            centerTitle.setText("" + title);
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // sendEmptyMessageAtTime takes an absolute uptime, and 10 ms is already past, so the load
        // is queued for the next turn of the looper.
        handler.sendEmptyMessageAtTime(MSG_LOAD_PAGE, 10);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending messages are cleared before the view is destroyed, so a queued load cannot
            // touch a destroyed WebView.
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


    /**
     * 监听返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks through the page's own history; only when there is no earlier page does
        // the activity handle it.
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
            if (webSettings != null) {
                // JavaScript is switched on only while the screen is in the foreground; onStop
                // switches it off again.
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
}
