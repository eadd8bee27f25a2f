// Stand-in for JsBridge's BridgeWebViewClient (com.github.lzyzsd.jsbridge, not served by any registry): puts the
// bridge script into each page that finishes loading.
package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof BridgeWebView) {
            ((BridgeWebView) view).injectBridge();
        }
    }
}
