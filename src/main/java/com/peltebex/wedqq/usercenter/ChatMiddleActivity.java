/*
 * Only holds a static start that passes the context straight to HL53ServerManager.startServer; the
 * activity itself adds no behaviour.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.peltebex.wedqq.manager.HL53ServerManager;

/**
 * 客服聊天的中转：客服已登录时直接打开客服聊天界面
 */
public class ChatMiddleActivity extends AppCompatActivity {

    public static void start(Context context) {
        HL53ServerManager.startServer(context);
    }
}
