/*
 * Wraps the 53KF WebClient to log the user into the customer-service channel, open the chat screen
 * and close the client. Two static flags coordinate with BannerManager. has_login tells whether
 * loginService has started. need_open records a chat request made before the service login
 * finished; onLoginSuccess checks it and calls startServer, which clears it. Both startServer
 * variants need an app login and start quick login otherwise. The varargs variant also turns each
 * card id into a ChatMessage sent when chat opens.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.example.weblibrary.Bean.TitleTheme;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import app.core.LoginLauncher;
import app.core.UserInfoStore;

import log.Logger;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseLoginBean;

import callback.ActionCallback;
import listener.ChatFinishListener;
import callback.QuitListener;

import model.ChatMessage;

import web.WebClient;

public class HL53ServerManager {
    public static final String APPID = "YOUR_53KF_APP_ID";
    public static final String COMPANYID = "YOUR_53KF_COMPANY_ID";


    /**
     * Set true by BannerManager when chat is requested before the service login is done; cleared
     * by startServer and by a failed login.
     */
    public static boolean need_open;
    /**
     * Set true as soon as loginService starts, before its outcome is known; nothing in this class
     * sets it back to false.
     */
    public static boolean has_login;

    /**
     * 退出登录操作
     */
    public static void logout() {
        // Closes the client; success and failure are only logged.
        WebClient.getInstance().close(new QuitListener() {
            @Override
            public void onQuitSuccess() {
                Logger.log("53客服", "onQuitSuccess");
            }

            @Override
            public void onQuitFailed() {
                Logger.log("53客服", "onQuitFailed");
            }
        });
    }

    /**
     * 启动聊天界面
     *
     * @param context 上下文
     */
    public static void startServer(Context context) {
        // Cleared first so a pending request is not replayed by a later onLoginSuccess.
        need_open = false;
        if (BaseLoginBean.isLogin()) {
            WebClient.getInstance().startUpload(
                    COMPANYID,
                    "1",
                    "",
                    context,            //该参数为当前上下文
                    null,
                    new ChatFinishListener() {
                        @Override
                        public void onChatActivityFinished() {
                            Logger.log("53客服", "onChatActivityFinished");
                        }
                    });
        } else {
            LoginLauncher.getInstance().startQuickLogin(context);
        }
    }

    /**
     * 客服登录服务
     *
     * @param context 上下文
     */
    public void loginService(final Context context) {
        has_login = true;
        // 聊天界面样式
        WebClient.getInstance().newRequest().m(context.getResources().getColor(R.color.app_theme_color, null))
                .q(context.getResources().getColor(R.color.app_theme_color))
                .s(TitleTheme.white)
                .n(context.getResources().getColor(R.color.white))
                .o(context.getResources().getColor(R.color.a62778C))
                .i(context.getResources().getColor(R.color.app_theme_color))
                .k(-1)
                .j(0.5)
                .c(context.getResources().getColor(R.color.white))
                .e(Color.BLACK)
                .d(0.5)
                .f("下拉刷新")
                .h("没有更多消息啦")
                .u("欢迎您的咨询，期待为您服务")
                .l(2)
                .g(context.getResources().getColor(R.color.app_theme_color, null))
                .a();
        // The service login uses the stored user's id as its identifier.
        String id = UserInfoStore.getUserInfo(context).id;
        Logger.log("HL53ServerManager", "LoginService: " + id);
        WebClient.getInstance().startAction(id, new ActionCallback() {

            @Override
            public void onLoginError(String error) {
                Logger.log("53客服", "登录服务失败: " + error);
                // A failed login drops any pending chat request.
                need_open = false;
            }

            @Override
            public void onLoginSuccess(String strUserId) {
                Logger.log("53客服", "onLoginSuccess visitorId: " + strUserId);
                if (strUserId != null && !strUserId.isEmpty()) {
                    //展示登录成功的用户ID
                    Logger.log("53客服", "onLoginSuccess::" + strUserId);
                    WebClient.getInstance().logout(strUserId);
                }
                // Calls the single-argument startServer, because Java prefers the exact
                // non-varargs match over startServer(Context, String...).
                if (need_open)
                    startServer(context);
            }

            @Override
            public void onLoadFinish() {
                Logger.log("53客服", "onLoadFinish");
                UserBean bean = UserInfoStore.getUserInfo(context);
                // Skips when no user is stored or the stored id is empty.
                if (bean != null && !TextUtils.isEmpty(bean.id)) {
                    String visitorId = bean.id;
                    Logger.log("53客服", "visitorId:" + visitorId);
                    WebClient.getInstance().logout(visitorId);
                }
            }
        });
    }

    /**
     * 启动聊天界面
     *
     * @param context 上下文
     */
    public static void startServer(Context context, String... cardIds) {
        List<ChatMessage> chatMessages = null;
        // A null or empty cardIds leaves chatMessages null, which matches the single-argument
        // variant. For example, startServer(ctx, "a", "b") builds two messages, with group ids "a"
        // and "b", each of type "1".
        if (cardIds != null && cardIds.length != 0) {
            chatMessages = new ArrayList<>();
            for (int i = 0; i < cardIds.length; i++) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setGroupId(cardIds[i]);
                chatMessage.setType("1");
                chatMessages.add(chatMessage);
            }
        }
        need_open = false;
        if (BaseLoginBean.isLogin()) {
            WebClient.getInstance().startUpload(
                    COMPANYID,
                    "1",
                    "",
                    context,            //该参数为当前上下文
                    chatMessages,
                    new ChatFinishListener() {
                        @Override
                        public void onChatActivityFinished() {
                            Logger.log("53客服", "onChatActivityFinished");
                        }
                    });
        } else {
            LoginLauncher.getInstance().startQuickLogin(context);
        }
    }

}
