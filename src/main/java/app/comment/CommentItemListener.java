/*
 * Callbacks that pass a comment item to its owner on long press, delete and copy.
 */
package app.comment;

import com.peltebex.wedqq.detail.bean.CommentItem;

/**
 * 评论条目操作监听：长按条目打开管理对话框，管理对话框中的删除和复制
 */
public interface CommentItemListener {
    void onItemClick(CommentItem item);

    void onDeleteClick(CommentItem item);

    void onCopyClick(CommentItem item);
}
