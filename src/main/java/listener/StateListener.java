/*
 * Both callbacks receive the message text as a String.
 */
package listener;

/**
 * 客服消息状态：有新消息、未读已清空。
 */
public interface StateListener {

    void onNewMessage(String message);

    void onUnreadCleared(String message);
}
