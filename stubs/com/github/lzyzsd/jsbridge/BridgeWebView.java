// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge, not served by any registry), on the X5 web
// view the screens use. The page calls native handlers through window.WebViewJavascriptBridge.callHandler(name,
// data, callback), which the bridge script (put in by BridgeWebViewClient when a page finishes) sends through a
// JavaScript interface; native code calls the page's handlers with callHandler. registerHandler and callHandler also
// take the app's jsbridge.JsBridgeHandler and jsbridge.JsCallback; a(url, cookie), under the short name the
// invitation-card screens use, sets a cookie for the page's address.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jsbridge.JsBridgeHandler;
import jsbridge.JsCallback;

public class BridgeWebView extends WebView {
    static final String BRIDGE_NAME = "WebViewJavascriptBridgeAndroid";
    /**
     * The script defines only registerHandler, callHandler and _handleMessageFromNative, whereas
     * the library's script also has init and send, so a page that calls
     * WebViewJavascriptBridge.init or send fails here; the WebViewJavascriptBridgeReady event is
     * still fired as with the library.
     */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},uid=0;"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,cb){var id='cb_'+(uid++);if(cb){callbacks[id]=cb;}"
            + "window." + BRIDGE_NAME + ".send(JSON.stringify({handlerName:name,data:data,callbackId:id}));},"
            + "_handleMessageFromNative:function(msg){if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){cb(msg.responseData);delete callbacks[msg.responseId];}return;}"
            + "var h=handlers[msg.handlerName];if(h){h(msg.data,function(resp){window." + BRIDGE_NAME
            + ".respond(msg.callbackId,typeof resp==='string'?resp:JSON.stringify(resp));});}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
        setWebViewClient(new BridgeWebViewClient());
    }

    private android.widget.ProgressBar loadingProgress;

    /**
     * Shows a thin progress bar along the top while a page loads; it follows getProgress() and hides once the page reaches 100.
     */
    public void setHasLoadingProgress(boolean hasLoadingProgress) {
        if (!hasLoadingProgress) {
            if (loadingProgress != null) {
                removeView(loadingProgress);
                loadingProgress = null;
            }
            return;
        }
        if (loadingProgress == null) {
            loadingProgress = new android.widget.ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            loadingProgress.setMax(100);
            int height = (int) (3 * getResources().getDisplayMetrics().density);
            addView(loadingProgress, new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, height));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingProgress == null) {
                        return;
                    }
                    int progress = getProgress();
                    loadingProgress.setProgress(progress);
                    loadingProgress.setVisibility(progress >= 100 ? GONE : VISIBLE);
                    if (progress < 100) {
                        mainHandler.postDelayed(this, 100);
                    }
                }
            });
        }
    }

    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void registerHandler(String handlerName, final JsBridgeHandler handler) {
        registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                handler.handleJsMessage(data, new JsCallback() {
                    @Override
                    public void onCallBack(String data) {
                        function.onCallBack(data);
                    }
                });
            }
        });
    }

    public void a(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatchToPage(message);
    }

    public void callHandler(String handlerName, String data, final JsCallback callBack) {
        callHandler(handlerName, data, callBack == null ? null : new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                callBack.onCallBack(data);
            }
        });
    }

    private void dispatchToPage(JSONObject message) {
        final String script = "window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private class BridgeInterface {

        @JavascriptInterface
        public void send(String json) {
            final JSONObject message;
            try {
                message = new JSONObject(json);
            } catch (JSONException e) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final String callbackId = message.optString("callbackId", null);
                    BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
                    if (handler == null) {
                        return;
                    }
                    handler.handler(message.optString("data", null), new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            if (callbackId == null) {
                                return;
                            }
                            JSONObject response = new JSONObject();
                            try {
                                response.put("responseId", callbackId);
                                response.put("responseData", data);
                            } catch (JSONException e) {
                                return;
                            }
                            dispatchToPage(response);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction function = responseCallbacks.remove(callbackId);
                    if (function != null) {
                        function.onCallBack(data);
                    }
                }
            });
        }
    }
}
