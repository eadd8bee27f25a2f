/*
 * Web page activity that builds a BridgeWebView in code, places it full size inside the state
 * layout and loads a url passed as an intent extra. start launches it with the url and title, and
 * loadData reads them back. Loading goes through a main-thread handler: registerEventBus queues
 * MSG_LOAD_URL, whose handling calls loadSite, which checks the network before loadUrl. JavaScript
 * is switched on in onResume and off in onStop, and onDestroy drops queued messages, detaches the
 * webview and destroys it.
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
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.haloui.view.HLTextView;
import com.peltebex.app.util.ToastUtil;
import network.NetworkUtil;
import com.peltebex.haloutil.listener.SafeClickListener;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class HaloBaseImageTypeTenCentWebViewActivity extends HaloBaseHttpAppActivity implements View.OnClickListener {

    /**
     * Handler message codes: MSG_LOAD_URL runs loadSite(siteUrl), and MSG_INIT_WEB builds a new
     * webview.
     */
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_INIT_WEB = 1;
    public static final String SITE_EXTRA = "web_site";
    public static final String TITLE_EXTRA = "website_title";
    public String siteUrl;
    public BridgeWebView webView;
    public WebSettings webSettings;
    private HLTextView createButton;

    /**
     * Adds the url and title extras, starts the activity from the caller and applies a
     * slide-in-from-right transition.
     */
    public static void start(Activity activity, String siteUrl, String title) {
        Intent intent = new Intent(activity, HaloBaseImageTypeTenCentWebViewActivity.class);
        intent.putExtra(SITE_EXTRA, siteUrl);
        intent.putExtra(TITLE_EXTRA, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Creates the webview, keeps its settings and adds it to stateLayout, so stateLayout must
     * already be bound. Each call adds another webview.
     */
    private void dismissProgressDialog() {
        webView = new BridgeWebView(this, null);
        webSettings = webView.getSettings();
        stateLayout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            //准备加载url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e("mapUrl", "" + url);

                // http and https stay in this webview. Any other scheme, for example tel:, is sent
                // to an ACTION_VIEW intent, and a failure to start it is dropped silently.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception e) {
                    }

                }
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hlcard_activity_base_image_type_tencent_webview);
    }

    /**
     * Offline, it toasts, shows content and replaces the base refresh listener. A refresh then
     * retries this url instead of calling registerEventBus, unless ClickThrottle.isFastClick(800)
     * reports a fast repeat.
     */
    public void loadSite(final String url) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(this, getString(R.string.no_network_please_check));
            showContent();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickThrottle.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        loadSite(url);
                    }
                }

                @Override
                public void onRetry() {

                }
            });
        } else {
            if (stateLayout != null) {
                stateLayout.showLoading();
                if (!TextUtils.isEmpty(url)) {
                    loadUrl(url);
                }
            }
        }
    }

    @Override
    public void initListener() {
        // Binds the create button, then builds the webview. The layout must contain tv_create, or
        // setOnClickListener fails.
        createButton= (HLTextView) findViewById(R.id.tv_create);
        dismissProgressDialog();
        createButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
            }
        });
    }

    protected void loadUrl(String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public void loadData() {
        // siteUrl is stored for MSG_LOAD_URL. The title is set only when it is non-empty and the
        // title view exists.
        siteUrl = getIntent().getStringExtra(SITE_EXTRA);
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        if (!TextUtils.isEmpty(title) && centerTitle != null) {
            centerTitle.setText(title + "");
        }
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // sendEmptyMessageAtTime takes an absolute uptime in milliseconds. A time of 10 has
        // already passed, so the load is queued for the next turn of the main loop instead of
        // running inline.
        handler.sendEmptyMessageAtTime(MSG_LOAD_URL, 10);
    }

    @Override
    protected boolean unregisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so that no queued load reaches a destroyed webview.
        // The webview is detached from its parent before it is destroyed.
        if (handler != null) {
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
     * Created with the activity on the main thread, so its messages run on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    loadSite(siteUrl);
                    break;
                case MSG_INIT_WEB:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the web history while there is any. Otherwise the
        // default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses the webview together with the activity.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        // Resumes the webview and re-enables JavaScript each time, pairing with onStop turning it
        // off.
        super.onResume();
        if (webView != null) {
            webView.onResume();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
            }
        }
    }

    @Override
    protected void onStop() {
        // Disables JavaScript while the activity is stopped.
        super.onStop();
        if (webView != null) {
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(false);
            }
        }
    }

}
