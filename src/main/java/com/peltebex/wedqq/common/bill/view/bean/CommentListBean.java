/*
 * Serializable comment-list result: a success flag, a message and the comments.
 */
package com.peltebex.wedqq.common.bill.view.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表信息
 *
 */
public class CommentListBean implements Serializable {
    public boolean ret;
    public String msg;
    public List<CommentData> list;
}
