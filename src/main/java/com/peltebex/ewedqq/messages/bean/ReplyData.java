/*
 * Serializable record for one entry in ReplyMsgBean's list, adding its own fields to those of
 * BaseData; hasRead is the only primitive and reads false unless set.
 */
package com.peltebex.ewedqq.messages.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;

import java.io.Serializable;

public class ReplyData extends BaseData implements Serializable {

	public String  id;
	public String  from_id;
	public String  from_num;
	public String  note;
	public String  dateline;
	public String  uid;
	public boolean hasRead;
	public String  author;
	public String  authorid;
	public String  position;
	public String  avatar;
}
