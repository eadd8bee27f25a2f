/*
 * Serializable record for one entry in ChatBean's list; every field, ids included, is a String.
 */
package com.peltebex.ewedqq.messages.bean;

import java.io.Serializable;

public class ChatData implements Serializable {

	public String pmid;
	public String plid;
	public String msgfrom;
	public String msgfromid;
	public String touid;
	public String lastdateline;
	public String message;
	public String author;
	public String authorid;
	public String avatar;
	public String msgtoid;
}
