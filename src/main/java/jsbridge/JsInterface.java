/*
 * Object exposed to page JavaScript. commonActionV2 moves each call onto the main thread, then
 * walks the WebView's Context chain to find the hosting JsBridgeHandler and passes it the data
 * with a null callback.
 */
package jsbridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

/**
 * 以 addJavascriptInterface 方式注入网页的对象：网页直接调用 commonActionV2(json)，
 * 与 JsBridge 的 "commonActionV2" 一样交给页面的 JsBridgeHandler 在主线程处理（此方式没有结果回传）。
 */
public class JsInterface {

    public View webView;
    public Handler handler = new Handler(Looper.getMainLooper());

    public JsInterface(View webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void commonActionV2(final String data) {
        // WebView runs JavascriptInterface methods on a background thread, so the work is posted
        // to the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                JsBridgeHandler bridgeHandler = findHandler(webView.getContext());
                // With no handler in the chain the message is silently dropped.
                if (bridgeHandler != null) {
                    bridgeHandler.handleJsMessage(data, null);
                }
            }
        });
    }

    private static JsBridgeHandler findHandler(Context context) {
        while (context != null) {
            if (context instanceof JsBridgeHandler) {
                return (JsBridgeHandler) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Unwraps one ContextWrapper layer per loop, for example a theme wrapper around the
            // Activity, until a handler or a non-wrapper is found.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
