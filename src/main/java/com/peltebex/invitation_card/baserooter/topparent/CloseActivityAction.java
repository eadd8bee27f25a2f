/*
 * A lazily created singleton. close broadcasts an intent whose action is this class's full name,
 * with the extra "action" set to "ToLogin".
 */
package com.peltebex.invitation_card.baserooter.topparent;

import android.content.Context;
import android.content.Intent;

/**
 * 关闭页面的广播：BaseAppActivity 以本类名为 action 注册接收者，收到 "ToLogin" 时关闭页面
 */
public class CloseActivityAction {

    private static volatile CloseActivityAction instance;

    private CloseActivityAction() {
    }

    public static CloseActivityAction getInstance() {
        // Double-checked locking. The volatile field makes other threads see a fully built
        // instance.
        if (instance == null) {
            synchronized (CloseActivityAction.class) {
                if (instance == null) {
                    instance = new CloseActivityAction();
                }
            }
        }
        return instance;
    }

    /**
     * 通知所有页面关闭（去登录）
     */
    public void close(Context context) {
        // With a null context nothing is sent.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(CloseActivityAction.class.getName());
        intent.putExtra("action", "ToLogin");
        context.sendBroadcast(intent);
    }
}
