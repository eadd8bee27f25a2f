/*
 * Routes main-thread messages with integer codes 256 to 264 to whichever listener is registered on
 * one shared AppHandlers instance. The session, quit and chat-finish listeners fire once: each is
 * cleared after it is called, so a repeat of that code is dropped until a caller sets a new
 * listener. Code 261 first passes the raw message-list text to the state listener, then scans its
 * msgList for a name to give the worker listener. Code 263 reads a quit result; on code "1" it
 * disconnects the socket tracker and tears down the web view shared through AppState.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import core.AppState;
import listeners.ActionCallback;
import listeners.ChatFinishListener;
import listeners.LoginCallback;
import listeners.QuitListener;
import listeners.StateListener;
import listeners.WorkerListener;

import socket.SocketManager;

import log.Logger;

public final class AppHandlers {
    /**
     * Bound to the main looper, so every callback below runs on the UI thread whichever thread
     * sends the message. Each listener is read from Holder.INSTANCE when the message is handled,
     * not when it is sent.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256: {
                    // Code 256 reports session success. Clearing the field right after the call is
                    // what makes this listener fire only once.
                    AppHandlers instance = Holder.INSTANCE;
                    LoginCallback sessionListener = instance.sessionListener;
                    if (sessionListener != null) {
                        sessionListener.onSuccess();
                        instance.sessionListener = null;
                    }
                    break;
                }
                case 257: {
                    AppHandlers instance = Holder.INSTANCE;
                    LoginCallback sessionListener = instance.sessionListener;
                    if (sessionListener != null) {
                        // Failure always passes an empty reason string; msg.obj is not read for
                        // this code.
                        sessionListener.onFailure("");
                        instance.sessionListener = null;
                    }
                    break;
                }
                case 258: {
                    // The login listener is never cleared here, so it receives every 258, 259 and
                    // 260 message until a caller replaces it.
                    ActionCallback loginListener = Holder.INSTANCE.loginListener;
                    if (loginListener != null) {
                        loginListener.onLoadFinish();
                    }
                    break;
                }
                case 259: {
                    String message = (String) msg.obj;
                    ActionCallback loginListener = Holder.INSTANCE.loginListener;
                    if (loginListener != null) {
                        loginListener.onLoginSuccess(message);
                    }
                    break;
                }
                case 260: {
                    String errorMessage = (String) msg.obj;
                    ActionCallback loginListener = Holder.INSTANCE.loginListener;
                    if (loginListener != null) {
                        loginListener.onLoginError(errorMessage);
                        // The logged-in flag is reset only when a login listener is registered;
                        // with none, an error leaves AppState.loggedIn unchanged.
                        AppState.loggedIn = false;
                    }
                    break;
                }
                case 261: {
                    String text = (String) msg.obj;
                    StateListener messageListener = Holder.INSTANCE.messageListener;
                    if (messageListener != null) {
                        // The listener gets the raw text before any parsing, so it still receives
                        // it when the JSON below is malformed.
                        messageListener.onMessageList(text);
                    }

                    try {
                        // Expects an object with a msgList array. A missing field makes get return
                        // null, and the resulting NullPointerException ends the whole loop,
                        // skipping the remaining entries; a field holding JSON null ends it the
                        // same way, with an UnsupportedOperationException.
                        for (JsonElement element : (JsonArray) ((JsonObject) new JsonParser().parse(text))
                                .get("msgList")) {
                            if (!(element instanceof JsonNull)) {
                                JsonObject message = (JsonObject) element;
                                // Only entries whose sender is "2" are searched for a name. A
                                // missing sender, workerName or companyName field makes get return
                                // null, and the NullPointerException ends the loop through the
                                // catch below.
                                String sender = message.get("sender").getAsString();
                                if (sender != null && sender.equals("2")) {
                                    String workerName = message.get("workerName").getAsString();
                                    if (workerName != null && !workerName.isEmpty()) {
                                        Logger.debug("workerName: " + workerName);
                                        WorkerListener workerListener = Holder.INSTANCE.workerListener;
                                        if (workerListener != null) {
                                            workerListener.onNameReceived(workerName);
                                        }
                                        // A non-empty worker name wins and skips the company-name
                                        // lookup for this entry. Every matching entry calls
                                        // onNameReceived, so with several matches the listener is
                                        // called several times and the last call carries the last
                                        // entry's name.
                                        continue;
                                    }
                                    // No worker name: fall back to the company name
                                    String companyName = message.get("companyName").getAsString();
                                    if (companyName != null && !companyName.isEmpty()) {
                                        Logger.debug("companyName: " + companyName);
                                        WorkerListener workerListener = Holder.INSTANCE.workerListener;
                                        if (workerListener != null) {
                                            workerListener.onNameReceived(companyName);
                                        }
                                    }
                                }
                                // Both non-null paths continue here, so the JsonNull log line
                                // below runs only for null entries.
                                continue;
                            }
                            Logger.debug("body: JsonNull");
                        }
                    } catch (JsonParseException | NullPointerException | UnsupportedOperationException e) {
                        e.printStackTrace();
                        Logger.error(e.getLocalizedMessage());
                    }
                    break;
                }
                case 262: {
                    String storeData = (String) msg.obj;
                    StateListener messageListener = Holder.INSTANCE.messageListener;
                    if (messageListener != null) {
                        messageListener.onStateChanged(storeData);
                    }
                    break;
                }
                case 263: {
                    String events = (String) msg.obj;
                    // Only a code of "1" counts as a successful quit; any other value goes to
                    // onQuitFailed.
                    if (new JsonParser().parse(events).getAsJsonObject().get("code").getAsString().equals("1")) {
                        // The socket tracker is disconnected before the quit listener is told of
                        // success.
                        SocketManager.AnalyticsTracker.INSTANCE.disconnect();
                        AppHandlers instance = Holder.INSTANCE;
                        QuitListener quitListener = instance.quitListener;
                        if (quitListener != null) {
                            quitListener.onQuitSuccess();
                            instance.quitListener = null;
                        }

                        AppState.loggedIn = false;
                        AppState.pageLoaded = false;
                        if (AppState.webView != null) {
                            // The parent must be a LinearLayout, or the cast throws
                            // ClassCastException. The view is detached from it before its cache is
                            // cleared and the reference dropped.
                            ViewGroup parent = (LinearLayout) AppState.webView.getParent();
                            if (parent != null) {
                                parent.removeView(AppState.webView);
                            }

                            // Passing false clears only the in-memory cache and leaves cached disk
                            // files in place.
                            AppState.webView.clearCache(false);
                            // With the shared view set to null, MessageHub.evaluate drops every
                            // later script until a new view is assigned.
                            AppState.webView = null;
                        }
                    } else {
                        AppHandlers instance = Holder.INSTANCE;
                        QuitListener quitListener = instance.quitListener;
                        if (quitListener != null) {
                            quitListener.onQuitFailed();
                            instance.quitListener = null;
                        }
                    }
                    break;
                }
                case 264: {
                    // Code 264 tells the chat-finish listener once, then clears it.
                    AppHandlers instance = Holder.INSTANCE;
                    ChatFinishListener chatActivityListener = instance.chatActivityListener;
                    if (chatActivityListener != null) {
                        chatActivityListener.onChatActivityFinished();
                        instance.chatActivityListener = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * These listener fields are plain public fields with no synchronization. The handler reads
     * them on the main thread.
     */
    public ChatFinishListener chatActivityListener;
    public ActionCallback loginListener;
    public LoginCallback sessionListener;
    public StateListener messageListener;
    public WorkerListener workerListener;
    public QuitListener quitListener;

    public static final class Holder {
        /**
         * Created when Holder is first accessed, under the JVM's class-initialization rules, which
         * run this initializer only once.
         */
        public static final AppHandlers INSTANCE = new AppHandlers();
    }
}
