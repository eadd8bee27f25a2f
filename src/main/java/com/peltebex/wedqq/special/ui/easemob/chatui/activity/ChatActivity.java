/*
 * Starts a one-to-one chat screen, looked up by class name, either with a regional service agent
 * or directly with a store, after checking that the user is logged in.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.peltebex.wedqq.common.LoginChecker;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;

/**
 * 商家详情页的私聊入口（旧版环信聊天页的名字）：打开程序的聊天页（com.peltebex.wedqq.chat.ChatActivity），
 * 与该地区的专属客服或与商户本身单聊。
 */
public class ChatActivity {

    private static final String CHAT_SCREEN = "com.peltebex.wedqq.chat.ChatActivity";

    /**
     * 跟专属客服聊（带上商家名称和地区）
     */
    public static void startServiceChat(Activity activity, String serviceId, String shopName, String regionName) {
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        // Example: shop "A" in region "B" gives the auto text "A（B）"; an empty region leaves just
        // the shop name.
        String autoText = TextUtils.isEmpty(regionName) ? shopName : shopName + "（" + regionName + "）";
        open(activity, serviceId, shopName, autoText);
    }

    /**
     * 跟商户聊
     */
    public static void startChat(Activity activity, String storeId) {
        if (TextUtils.isEmpty(storeId)) {
            return;
        }
        // The store id doubles as the display nickname, and no auto text is sent.
        open(activity, storeId, storeId, null);
    }

    private static void open(Activity activity, String identify, String nickname, String autoText) {
        // If the user is not logged in, the login screen opens instead, and this method does not
        // start the chat afterwards.
        if (!LoginChecker.isLoggedIn(activity)) {
            LoginChecker.toLogin(activity, 0);
            return;
        }
        // 与 com.peltebex.wedqq.chat.ChatActivity.start 使用相同的参数
        Intent intent = new Intent();
        intent.setClassName(activity, CHAT_SCREEN);
        // These extra keys must match what the target chat screen reads. The conversation id
        // equals the peer id, and the history list starts empty.
        intent.putExtra("identify", identify);
        intent.putExtra("type", TIMConversationType.C2C);
        intent.putExtra("nickname", nickname);
        intent.putExtra("conversation_id", identify);
        intent.putExtra("auto_text", autoText);
        intent.putExtra("history_conversation_id", new ArrayList<String>());
        activity.startActivity(intent);
    }
}
