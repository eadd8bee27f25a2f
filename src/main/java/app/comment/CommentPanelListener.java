/*
 * Single callback fired when the panel's view-all entry is tapped.
 */
package app.comment;

/**
 * 评论面板监听：点击“查看全部”
 */
public interface CommentPanelListener {
    void onViewAll();
}
