/*
 * A Serializable record of one comment, with every field a string; MyCommentsBean holds a list of
 * these.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
	public String comment_id;
	public String type;
	public String item_id;
	public String item_name;
	public String comment_time;
	public String comment;
	public String user_id;
	public String user_name;
}
