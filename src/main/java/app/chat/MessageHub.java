/*
 * Runs a javascript: URL in AppState's web view, and while the page is not yet loaded reposts the
 * script every 100 units of delay until it is.
 */
package app.chat;

import android.os.Looper;

import core.AppState;

public final class MessageHub {
    /**
     * Retries are posted to this handler as Runnables, so they run through their own run method
     * and never reach handleMessage.
     */
    public static final JsBridgeHandler handler = new JsBridgeHandler(Looper.getMainLooper());

    public static void evaluate(String param) {
        // With no web view the script is dropped, and a pending retry stops there because
        // EvaluateJsTask calls back into this check.
        if (AppState.webView != null) {
            if (AppState.pageLoaded) {
                AppState.webView.loadUrl(param);
            } else {
                // Page not ready yet: retry shortly
                handler.postDelayed(new EvaluateJsTask(param), 100L);
            }
        }
    }

    public static final class Holder2 {
        public static final MessageHub INSTANCE = new MessageHub();
    }
}
