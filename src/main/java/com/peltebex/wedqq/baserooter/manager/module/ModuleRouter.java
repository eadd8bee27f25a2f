/*
 * Chained builder for opening online consultation from a page. A caller may call setData, setType
 * and setMessage, then start or startConsult with a source. start records the source. If
 * LoginSession reports no login, it opens quick login and stops; otherwise it starts
 * HL53ServerManager's service with the stored context.
 */
package com.peltebex.wedqq.baserooter.manager.module;

import android.content.Context;

import com.peltebex.wedqq.manager.HL53ServerManager;

import app.core.LoginLauncher;
import app.core.LoginSession;

/**
 * 从页面打开在线咨询（客服聊天）。source 说明是从哪里发起的咨询（如 "question_list"、"hall_detail"）；
 * 可带上一张卡片数据（setData / setType）或一段说明文字（setMessage）。未登录时先打开登录页。
 */
public class ModuleRouter {

    public Context context;
    public Object data;
    public String type;
    public String message;
    public String source;

    public ModuleRouter(Context context) {
        this.context = context;
    }

    public ModuleRouter setData(Object data) {
        this.data = data;
        return this;
    }

    public ModuleRouter setType(String type) {
        this.type = type;
        return this;
    }

    public ModuleRouter setMessage(String message) {
        this.message = message;
        return this;
    }

    public void start(String source) {
        this.source = source;
        // When the user is not logged in, this method only opens quick login and returns. It does
        // not resume the consultation after login succeeds.
        if (!LoginSession.isLoggedIn()) {
            LoginLauncher.getInstance().startQuickLogin(context);
            return;
        }
        HL53ServerManager.startServer(context);
    }

    public void startConsult(String source) {
        start(source);
    }
}
