/*
 * Drives the chat login. login builds the shared WebView once, then asks LoginManager to post the
 * request, and the reply reaches handleLoginResult through LoginResponseHandler. A valid,
 * unexpired login stores the ids in AppState, sends message 259 and starts a SocketTask. Each
 * failure goes through notifyError as message 260. retryCount and retryTask are shared with
 * LoginResponseHandler, which reschedules retryTask on handler after a failed attempt, so handler
 * must be set before any login can fail.
 */
package webchat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.weblibrary.Activity.KFChatActivity;
import com.example.weblibrary.ChatExchange.JSAndroid;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import model.ChatMessage;
import core.AppState;
import handler.AppHandlers;
import socket.SocketManager;
import socket.SocketTask;
import log.Logger;

/**
 * 登录会话。<br>
 * 此类负责登录前置操作、登录结果处理，并向外提供打开客服聊天界面的调用接口
 */
public final class ChatSession {
    public int retryCount = 0;
    public Handler handler;
    /**
     * Each run bumps retryCount, capped at 10, which LoginResponseHandler uses to pick the next
     * delay. The relogin happens only while AppState.isLogin is set, so clearing it ends the retry
     * loop.
     */
    public final Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount < 10) retryCount++;
            if (AppState.isLogin) // 重连重登录
                LoginManager.SingletonHolder.instance
                        .login(new LoginResponseHandler(ChatSession.this));
        }
    };

    /**
     * 处理登录结果
     * @param retainBody 登录响应
     * @param server_response 响应中的 server_response Json对象
     */
    public static void handleLoginResult(ChatSession session, String retainBody, JSONObject server_response) {
        try {
            // Only status_code 201 counts as success; any other value reports the whole raw
            // response body as the error text.
            if (server_response.get("status_code").toString().equals("201")) {
                JSONObject jsonObject = server_response.getJSONObject("details");
                String visitorId = jsonObject.get("visitorId").toString();
                // An empty visitorId in the response keeps the one already held, but the message
                // sent below still carries the response value.
                if (!visitorId.isEmpty()) AppState.visitorId = visitorId;
                AppState.companyId = jsonObject.get("companyId").toString();
                // isExpire is compared ignoring case, so n and N both mean the account is valid;
                // any other value is reported as expired.
                if (jsonObject.get("isExpire").toString().equalsIgnoreCase("n")) {
                    AppHandlers.messageHandler.sendMessage(AppHandlers.messageHandler
                            .obtainMessage(259, visitorId));
                    SocketManager socketManager = SocketManager.SingletonHolder.instance;
                    socketManager.executor.execute(new SocketTask(socketManager));
                }
                else session.notifyError("账号已到期");
            }
            else session.notifyError(retainBody);
        }
        catch (JSONException e) {
            // Reached when details, visitorId, companyId or isExpire is missing, since
            // JSONObject.get throws for absent keys.
            e.printStackTrace();
            session.notifyError(e.getLocalizedMessage());
        }
    }

    /**
     * 登录入口，必要时初始化 WebView 环境资源
     * @param visitorid 访客ID
     */
    public void login(String visitorid) {
        AppState.visitorId = visitorid;
        // Resetting the counter makes a fresh login start again from the shortest retry delay.
        retryCount = 0;
        Context applicationContext = AppState.context;
        // The WebView lives in AppState and is built only on the first call; later logins reuse it
        // and its loaded page.
        if (AppState.webView == null) {
            Logger.debug("Thread init: " + Thread.currentThread());
            AppState.webView = new WebView(applicationContext);
            WebSettings settings = AppState.webView.getSettings();
            settings.setDatabaseEnabled(true);
            settings.setBlockNetworkImage(false);
            // 加载web文件，需要开启js支持
            settings.setJavaScriptEnabled(true);
            // 开启DOM Storage
            settings.setDomStorageEnabled(true);
            // 设置支持js方法，Android是自定义JS方法调用对象的名称，可在js代码中直接使用
            AppState.webView.addJavascriptInterface(new JSAndroid(), "Android");
            // 处理web消息下载文件
            AppState.webView.setDownloadListener(new FileDownloadListener());
            // 将WEB回调托管给代理者处理
            AppState.webView.setWebViewClient(new ChatWebViewClient(new WebHostCallback()));
            // 加载本地 SDK 页面
            AppState.webView.loadUrl("file:///android_asset/m_sdk.html");
        }
        if (AppState.isLogin) // 登录
            LoginManager.SingletonHolder.instance.login(new LoginResponseHandler(this));
    }

    /**
     * 启动客服聊天
     * @param arg 登录参数
     * @param style 界面显示风格
     * @param title 聊天窗口标题
     * @param applicationContext 用于启动聊天界面的 {@link Context}
     * @throws IllegalArgumentException arg 参数为空将会抛出此异常
     */
    public void openChat(String arg, String style, String title, Context applicationContext,
                  List<ChatMessage> chatMessages) {
        if (arg == null || arg.isEmpty()) // 登录参数为空时抛出异常
            throw new IllegalArgumentException("arg is error");
        if (style == null || style.isEmpty()) style = "1"; // 默认显示样式
        String chatMessagesStr = "";
        if (chatMessages != null) {
            ArrayList<String> messageArrayList = new ArrayList<>();
            for (ChatMessage chatMessage : chatMessages)
                messageArrayList.add(new Gson().toJson(chatMessage));
            // ArrayList.toString joins the JSON strings as [a, b], so two messages give a JSON
            // array text. An empty list gives [], and a null list leaves the empty string.
            chatMessagesStr = messageArrayList.toString();
        }
        Intent intent = new Intent(applicationContext, KFChatActivity.class);
        intent.putExtra("arg", arg);
        intent.putExtra("title", title);
        intent.putExtra("style", style);
        intent.putExtra("chatMessagesStr", chatMessagesStr);
        // NEW_TASK is required because the given context may be an application context rather than
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    /**
     * 记录错误，并通过消息处理器发送登录错误通知
     * @param errorMessage 错误原因说明
     */
    public void notifyError(String errorMessage) {
        Logger.error(errorMessage);
        AppHandlers.messageHandler.sendMessage(AppHandlers.messageHandler
                .obtainMessage(260, errorMessage));
    }
}
