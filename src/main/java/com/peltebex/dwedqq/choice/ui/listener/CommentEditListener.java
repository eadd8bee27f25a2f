/*
 * Callback for comment input, where only onPublishCommentEdit is required. Each default forwards
 * to one more specific hook: prepareEdit leads to clearInput, onCommentPanelClosed to onReset, and
 * resetReplyTarget to resetCommentInput. The end hooks do nothing unless overridden.
 */
package com.peltebex.dwedqq.choice.ui.listener;

/**
 * 评论输入的回调：点击一条评论时先 prepareEdit（清空输入框），再 onPublishCommentEdit（回复该评论）。
 * 页面按需重写清空输入、关闭评论面板和重置回复对象的方法。
 */
public interface CommentEditListener {

    /**
     * 回复 name 的评论
     */
    void onPublishCommentEdit(String name);

    /**
     * 开始编辑前：清空输入框
     */
    default void prepareEdit() {
        resetInput();
    }

    default void resetInput() {
        clearInput();
    }

    default void clearInput() {
    }

    /**
     * 评论面板关闭
     */
    default void onCommentPanelClosed() {
        onReset();
    }

    default void onReset() {
    }

    /**
     * 不再回复某条评论
     */
    default void resetReplyTarget() {
        resetCommentInput();
    }

    default void resetCommentInput() {
    }
}
