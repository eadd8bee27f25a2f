/*
 * Base for chat list items. It wraps a TIMMessage and keeps whether a time line is shown, plus an
 * optional text shown instead of the content. Each message type implements showMessage and
 * getSummary. onClick and save do nothing unless a subclass overrides them.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

/**
 * 聊天列表中的一条消息：包着一条 IM 消息，按类型显示在行里
 */
public abstract class Message {

    /**
     * 与上一条消息相隔超过这么多秒时，在消息上方显示时间
     */
    private static final long TIME_GAP = 5 * 60;

    /**
     * Set by each subclass constructor. remove, isSendFail and setPreviousMessage read it, so it
     * must be set before they run.
     */
    protected TIMMessage message;
    /**
     * 显示在上方的时间
     */
    protected boolean hasTime = true;
    /**
     * 不为空时代替消息显示（如发送被拒的敏感内容）
     */
    protected String errorMessage;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 在列表行里显示这条消息
     */
    public abstract void showMessage(ViewHolder holder, Context context);

    /**
     * 消息的文字摘要
     */
    public abstract String getSummary();

    /**
     * 点按消息
     */
    public void onClick() {
    }

    /**
     * 保存消息里的文件（图片、文件消息）
     */
    public void save() {
    }

    /**
     * 从会话中删除
     */
    public void remove() {
        message.remove();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * 上一条消息，为 null 时这是第一条
     */
    public void setPreviousMessage(TIMMessage previous) {
        // Example: a message 400 s after the previous one gives 400 > 300, so the time shows;
        // exactly 300 s does not. A null previous message always shows the time.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > TIME_GAP;
    }
}
