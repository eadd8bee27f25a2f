/*
 * Serializable wrapper for a reply list: Version and Charset at the top, and a nested Variable
 * with session values, a notice and the ReplyData entries, but no count or paging fields.
 */
package com.peltebex.ewedqq.messages.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class ReplyMsgBean implements Serializable {

	public Variable Variables;
	public String   Version;
	public String   Charset;

	public class Variable implements Serializable {

		public String          cookiepre;
		public String          auth;
		public String          saltkey;
		public String          member_uid;
		public String          member_username;
		public String          formhash;
		public List<ReplyData> list;

		public Notice          notice;
	}

}
