/*
 * Provides one eagerly created shared instance whose flush method has an empty body, so calling it
 * writes nothing.
 */
package com.peltebex.wedqq.chat.utils;

/**
 * 聊天页的帮助类：离开聊天页时把聊天的本地数据写出
 */
public class ChatHelper {

    private static final ChatHelper instance = new ChatHelper();

    private ChatHelper() {
    }

    public static ChatHelper getInstance() {
        return instance;
    }

    /**
     * 会话与草稿由 IM SDK 自己保存，这里没有待写出的数据
     */
    public void flush() {
    }
}
