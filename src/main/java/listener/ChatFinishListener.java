/*
 * One no-argument callback, so no result reaches the implementer.
 */
package listener;

/**
 * 客服聊天界面关闭。
 */
public interface ChatFinishListener {

    void onChatActivityFinished();
}
