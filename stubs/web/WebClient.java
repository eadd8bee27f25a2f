// Stand-in for web.WebClient, the client of the customer-service (53kf) chat SDK, which no registry serves.
// There is no chat server here: logging in and opening a chat report failure through the callbacks the
// callers pass; the chat style set through newRequest() is only held. Nothing is sent anywhere.
package web;

import android.content.Context;

import com.example.weblibrary.Bean.TitleTheme;

import java.util.List;

import callback.ActionCallback;
import callback.QuitListener;
import listener.ChatFinishListener;
import listener.StateListener;
import model.ChatMessage;

/**
 * Keeps one shared instance holding flags, the visitor id and the last Request. Only startAction
 * writes loggedIn, and it sets it to false, so close with a listener always ends in onQuitFailed.
 * The stored StateListener is never notified here, and the Request fields are never read back.
 */
public class WebClient {
    private static WebClient instance;

    private boolean initialized;
    private boolean loggedIn;
    private String visitorId;
    private StateListener stateListener;
    private Request request;

    public static synchronized WebClient getInstance() {
        if (instance == null) {
            instance = new WebClient();
        }
        return instance;
    }

    /**
     * 初始化客服 SDK
     */
    public void init() {
        initialized = true;
    }

    /**
     * 聊天界面样式
     */
    public Request newRequest() {
        request = new Request();
        return request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * 登录客服服务：没有客服服务器，登录失败
     */
    public void startAction(String userId, ActionCallback callback) {
        loggedIn = false;
        if (callback != null) {
            callback.onLoginError("no customer service server");
        }
    }

    /**
     * 设置访客 id
     */
    public void logout(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorId() {
        return visitorId;
    }

    /**
     * 打开聊天界面：没有客服服务器，聊天界面不打开，直接回调结束
     */
    public void startChat(String companyId, String type, String groupId, Context context,
                          List<ChatMessage> messages, ChatFinishListener listener) {
        if (listener != null) {
            listener.onChatActivityFinished();
        }
    }

    /**
     * 打开聊天界面并发送消息卡片：没有客服服务器，聊天界面不打开，直接回调结束
     */
    public void startUpload(String companyId, String type, String groupId, Context context,
                            List<ChatMessage> messages, ChatFinishListener listener) {
        startChat(companyId, type, groupId, context, messages, listener);
    }

    /**
     * 退出客服：没有登录到客服服务器，退出失败
     */
    public void close(QuitListener listener) {
        visitorId = null;
        if (listener == null) {
            return;
        }
        if (loggedIn) {
            loggedIn = false;
            listener.onQuitSuccess();
        } else {
            listener.onQuitFailed();
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void clearListener() {
        this.stateListener = null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 聊天界面样式，方法名是 SDK 缩短后的名字
     */
    public static class Request {
        public int themeColor;
        public int titleBarColor;
        public TitleTheme titleTheme;
        public int titleTextColor;
        public int hintTextColor;
        public int sendButtonColor;
        public int inputBackgroundColor;
        public double inputBorderWidth;
        public int backgroundColor;
        public int textColor;
        public double dividerWidth;
        public String refreshText;
        public String noMoreText;
        public String welcomeText;
        public int avatarShape;
        public int linkColor;
        public boolean applied;

        /** 主题色 */
        public Request m(int color) {
            this.themeColor = color;
            return this;
        }

        /** 标题栏颜色 */
        public Request q(int color) {
            this.titleBarColor = color;
            return this;
        }

        /** 标题栏主题 */
        public Request s(TitleTheme theme) {
            this.titleTheme = theme;
            return this;
        }

        /** 标题文字颜色 */
        public Request n(int color) {
            this.titleTextColor = color;
            return this;
        }

        /** 提示文字颜色 */
        public Request o(int color) {
            this.hintTextColor = color;
            return this;
        }

        /** 发送按钮颜色 */
        public Request i(int color) {
            this.sendButtonColor = color;
            return this;
        }

        /** 输入框背景色 */
        public Request k(int color) {
            this.inputBackgroundColor = color;
            return this;
        }

        /** 输入框边框宽度 */
        public Request j(double width) {
            this.inputBorderWidth = width;
            return this;
        }

        /** 背景色 */
        public Request c(int color) {
            this.backgroundColor = color;
            return this;
        }

        /** 文字颜色 */
        public Request e(int color) {
            this.textColor = color;
            return this;
        }

        /** 分割线宽度 */
        public Request d(double width) {
            this.dividerWidth = width;
            return this;
        }

        /** 下拉刷新文字 */
        public Request f(String text) {
            this.refreshText = text;
            return this;
        }

        /** 没有更多消息的文字 */
        public Request h(String text) {
            this.noMoreText = text;
            return this;
        }

        /** 欢迎语 */
        public Request u(String text) {
            this.welcomeText = text;
            return this;
        }

        /** 头像形状 */
        public Request l(int shape) {
            this.avatarShape = shape;
            return this;
        }

        /** 链接颜色 */
        public Request g(int color) {
            this.linkColor = color;
            return this;
        }

        /** 应用样式 */
        public Request a() {
            this.applied = true;
            return this;
        }
    }
}
