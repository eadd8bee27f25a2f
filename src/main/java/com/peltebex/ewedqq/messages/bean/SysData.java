/*
 * Serializable record for one entry in SysMsgBean's list; all fields, ids included, are Strings.
 */
package com.peltebex.ewedqq.messages.bean;

import java.io.Serializable;

public class SysData implements Serializable {

	public String id;
	public String from_id;
	public String from_num;
	public String note;
	public String dateline;
	public String uid;
	public String authorid;
	public String position;
}
