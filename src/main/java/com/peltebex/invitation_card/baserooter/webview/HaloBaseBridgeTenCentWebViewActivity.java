/*
 * Loads a URL into a bridge web view after a network check. initListener binds the views and
 * extends the user agent, loadData reads the URL and title from the intent, and registerEventBus
 * starts the first load when autoLoad is set. Loading goes through appendShareCode, which either
 * shows a network-error state that can be retried or shows the content and opens the URL. Web and
 * file URLs load in place, and other schemes are handed to the system. Posting MSG_LOAD_URL or
 * MSG_REFRESH_PAGE to messageHandler repeats the load or reloads the page.
 */
package com.peltebex.invitation_card.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.app.util.ToastUtil;
import network.NetworkUtil;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.App;
import com.peltebex.invitation_card.baserooter.HaloBaseShareActivity;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;
import com.tencent.smtt.sdk.WebSettings;

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {
    public FrameLayout titleFrame; //标题图层
    /**
     * Intent keys for the page URL and the fallback title, both read in loadData.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public static final int MSG_LOAD_URL = 0;
    public static final int MSG_REFRESH_PAGE = 1;

    /**
     * Plain launcher with no transition. The context is not cast, so it does not have to be an
     * Activity.
     */
    public  static void startWebView(Context context, String webSite, String webSiteTitle){
        Intent intent = new Intent(context,HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE,webSite);
        intent.putExtra(EXTRA_WEBSITE_TITLE,webSiteTitle);
        context.startActivity(intent);
    }

    public String webSite;
    /**
     * When false, registerEventBus skips the first load, and something else must start it.
     */
    public boolean autoLoad = true;
    public ViewGroup rootContainer;
    public BridgeWebView webView;
    /**
     * MSG_LOAD_URL reruns appendShareCode with the current webSite, so the network check happens
     * again. MSG_REFRESH_PAGE reloads the page that is currently shown.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_URL:
                    appendShareCode(webSite);
                    break;
                case MSG_REFRESH_PAGE:
                    webView.reload();
                    break;
            }
        }
    };

    private void initWebView() {
        titleFrame=findViewById(R.id.frameTitle);
        webView = (BridgeWebView) rootView.findViewById(R.id.webview_tenxun);
        WebSettings webSetting = webView.getSettings();
        // Pages receive the default user agent with "; inviteCardApp|Android" appended.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "; inviteCardApp|Android");

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hlcard_activity_base_tencent_bridge_webview);
    }

    public void appendShareCode(final String url) {
        // Without a network the URL is not opened; the refresh listener retries the same URL
        // later.
        if (!NetworkUtil.isNetworkAvailable(this)) { //不存在网络
            ToastUtil.show(this, this.getResources().getString(R.string.no_network_please_check));
            showNetworkError();

            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // A tap within 800 ms of the previous one is ignored, so rapid taps start only
                    // one retry.
                    if (ClickThrottle.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url))
                        appendShareCode(url);
                }

                @Override
                public void onRelogin() {
                    App.login(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
        } else { //存在网络
            // Nothing loads when there is no state layout, and nothing loads for an empty URL.
            if (stateLayout != null) {
                stateLayout.showContent();
                if (!TextUtils.isEmpty(url))
                    openUrl(url);
            }
        }
    }

    @Override
    public void initListener() {
        initWebView();
    }

    protected void openUrl(String url) {
        // For example, an https or file URL loads in the web view, while a tel: URI is sent to the
        // system as ACTION_VIEW. A failure to start that intent is caught and printed. The url
        // must be non-null; appendShareCode checks this before calling.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    @Override
    public void loadData() {
        webSite = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String webSiteTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if (titleView != null) {
            com.peltebex.wedqq.common.bill.util.StringUtil.setText(titleView, webSiteTitle, false);
        }

    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        // The first load happens here. It relies on loadData having already set webSite.
        if (autoLoad) {
            appendShareCode(webSite);
        }

    }



    @Override
    protected void onDestroy() {
        //释放资源
        if (messageHandler != null) {
            // Pending messages are removed before the web view is destroyed, so a queued
            // MSG_REFRESH_PAGE cannot reach a null webView.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            // Set to null so that later null checks see the view as destroyed.
            webView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history, and falls through to the default behavior
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
