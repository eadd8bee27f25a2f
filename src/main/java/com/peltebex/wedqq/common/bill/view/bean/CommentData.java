/*
 * Serializable record of one comment: the item, its amount and score, the text, the commenting
 * user and the time, all kept as strings.
 */
package com.peltebex.wedqq.common.bill.view.bean;

import java.io.Serializable;

public class CommentData implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String comment_id;
	public String item_id;
	public String item_name;
	public String amount;
	public String score;
	public String comment;
	public String user_id;
	public String user_name;
	public String avatar;
	public String type;
	public String comment_time;
}
