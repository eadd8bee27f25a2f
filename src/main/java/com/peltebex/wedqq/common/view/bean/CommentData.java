/*
 * Serializable record of one comment: author, target item, score, amount, text and time, all kept
 * as strings.
 */
package com.peltebex.wedqq.common.view.bean;

import java.io.Serializable;

/** 评论数据 */
public class CommentData implements Serializable {
	/**
	 * A fixed version keeps stored instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String user_id;
	public String amount;
	public String score;
	public String comment_id;
	public String avatar;
	public String item_id;
	public String user_name;
	public String comment;
	public String type;
	public String item_name;
	public String comment_time;
}
