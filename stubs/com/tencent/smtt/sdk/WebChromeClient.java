// Stand-in for the X5 web view's chrome client (com.tencent.smtt.sdk.WebChromeClient of the TBS SDK): the WebView
// stand-in calls it from the platform's android.webkit.WebChromeClient callbacks (progress, title, file chooser).
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /**
     * What the page's file input asks for; the callers read none of it.
     */
    public static class FileChooserParams {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        uploadFile.onReceiveValue(null);
    }
}
