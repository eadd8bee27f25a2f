/*
 * Keeps the activity's top-bar title matching the title the loaded page reports, and falls back to
 * the title given at construction when the page reports an empty or null one.
 */
package com.peltebex.baseroot.webview;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import log.Logger;
import com.tencent.smtt.sdk.WebView;

/**
 * WebViewChromeClient
 */
class BridgeWebChromeClient extends BridgeWebView.a_2 {
    final BridgeWebViewActivity activity;
    final String title;

    BridgeWebChromeClient(BridgeWebViewActivity activity, BridgeWebView webView, String title) {
        // The superclass is an inner class of BridgeWebView, so Java needs this qualified
        // constructor call with an enclosing instance.
        webView.super();
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.e("webTitle", "webTitle:" + title);
        if (!TextUtils.isEmpty(title))
            activity.mTopBarCenterTitle.setText(title);
        else activity.mTopBarCenterTitle.setText(this.title);
    }
}
