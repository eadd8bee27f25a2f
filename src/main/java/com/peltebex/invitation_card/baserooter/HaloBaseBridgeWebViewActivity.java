/*
 * Web page activity that loads a url passed as an intent extra into a BridgeWebView taken from its
 * layout. initData sets the layout, initListener binds webView from it, loadData reads the url and
 * title extras, and registerEventBus starts the load. appendShareCode checks the network first
 * and, when offline, installs a throttled refresh listener that retries the same url. loadUrl
 * opens web and file schemes in the webview and passes any other scheme to the system. The back
 * key walks the webview history, and onDestroy destroys the webview.
 */
package com.peltebex.invitation_card.baserooter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import log.Logger;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import network.NetworkUtil;
import com.peltebex.wedqq.common.bill.util.StringUtil;
import com.peltebex.invitation_card.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.invitation_card.baserooter.utils.ClickThrottle;

public class HaloBaseBridgeWebViewActivity extends HaloBaseShareActivity implements View.OnClickListener {

    /**
     * Intent extra keys that loadData reads for the page url and the title.
     */
    public static final String SITE_EXTRA = "web_site";
    public static final String TITLE_EXTRA = "website_title";
    public String siteUrl;
    public BridgeWebView webView;

    /**
     * Binds webView to the layout's webview_tenxun view. It has to run after initData has set the
     * content view, because findViewById returns null before that.
     */
    private void dismissProgressDialog() {
        webView = findViewById(R.id.webview_tenxun);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hlcard_activity_base_tencent_webview);
    }

    /**
     * With no network, it shows content and sets a refresh listener that retries the same url,
     * ignoring any refresh that ClickThrottle.isFastClick(800) reports. With a network, it shows
     * loading and passes a non-empty url to loadUrl, but only when stateLayout is present.
     */
    public void appendShareCode(final String url) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (stateLayout != null) {
                stateLayout.showContent();
            }
            // Installs the refresh listener only when stateLayout exists.
            if (stateLayout != null) stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    if (ClickThrottle.isFastClick(800)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        appendShareCode(url);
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
        super.initListener();
        dismissProgressDialog();
    }

    /**
     * http, https and file urls open in the webview. Any other scheme, for example tel:, is sent
     * out as an ACTION_VIEW intent, and a failure to start it is caught and printed. Before
     * webView is bound, this method does nothing, and url must be non-null.
     */
    protected void loadUrl(String url) {
        if (webView == null) return;
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
            Logger.e("preview_url", "preview_url_load:" + url);
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        Logger.e("preview_url", "preview_url:" + url);
    }

    /**
     * Stores siteUrl for registerEventBus, which loads nothing until this has set it. The title is
     * written through StringUtil only when the title view exists.
     */
    @Override
    public void loadData() {
        siteUrl = getIntent().getStringExtra(SITE_EXTRA);
        String title = getIntent().getStringExtra(TITLE_EXTRA);
        if (centerTitle != null) {
            StringUtil.setText(centerTitle, title, false);
        }
    }

    /**
     * Starts loading siteUrl through the network check in appendShareCode.
     */
    @Override
    public void registerEventBus() {
        appendShareCode(siteUrl);
    }

    /**
     * Clears history and destroys the webview before the superclass teardown. The field is then
     * set to null, so later loadUrl calls do nothing.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The back key steps back through the web history while there is any. Otherwise the default
     * key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
