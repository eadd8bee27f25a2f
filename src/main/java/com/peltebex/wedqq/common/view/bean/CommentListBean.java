/*
 * Serializable response holding a success flag, a message and the comment list.
 */
package com.peltebex.wedqq.common.view.bean;

import java.io.Serializable;
import java.util.List;

/** 评论列表 */
public class CommentListBean implements Serializable {
	public boolean ret;
	public String msg;
	public List<CommentData> list;

}
