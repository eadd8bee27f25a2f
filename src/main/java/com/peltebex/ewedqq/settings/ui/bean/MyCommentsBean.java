/*
 * A Serializable result with a success flag, a message and a list of CommentBean entries.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;
import java.util.List;

public class MyCommentsBean implements Serializable{

	public boolean ret;
	public String msg;
	public List<CommentBean> list;
	
}
