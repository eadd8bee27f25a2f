// Stand-in for JsBridge's BridgeWebChromeClient of the invitation-card screens (com.github.lzyzsd.jsbridge, not
// served by any registry), under the short names the callers use: a chrome client for the X5 bridge web view that
// hands the page's file-chooser requests to the listener set with a(listener) (a = one file, b = several).
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class e extends WebChromeClient {

    public interface a_2 {
        void a(ValueCallback<Uri> uploadMsg);

        void b(ValueCallback<Uri[]> uploadMsgArray);
    }

    private a_2 fileChooserListener;

    public e a(a_2 listener) {
        fileChooserListener = listener;
        return this;
    }

    @Override
    public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (fileChooserListener != null) {
            fileChooserListener.a(uploadMsg);
        } else {
            uploadMsg.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> uploadMsgArray,
                                     FileChooserParams fileChooserParams) {
        if (fileChooserListener != null) {
            fileChooserListener.b(uploadMsgArray);
            return true;
        }
        return false;
    }
}
