/*
 * Single-method listener receiving the comment text when the user sends it.
 */
package callback;

/**
 * 评论发送：输入的评论内容。
 */
public interface CommentSendListener {

    void onSend(String content);
}
