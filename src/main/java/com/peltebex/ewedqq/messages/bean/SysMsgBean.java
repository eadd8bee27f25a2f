/*
 * Serializable wrapper for a paged list of SysData entries: Version and Charset at the top, and
 * Variable holding session values, count, page and perpage as Strings, plus a notice.
 */
package com.peltebex.ewedqq.messages.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class SysMsgBean implements Serializable {

	public Variable Variables;
	public String   Version;
	public String   Charset;

	public class Variable implements Serializable {

		public String       cookiepre;
		public String       auth;
		public String       saltkey;
		public String       member_uid;
		public String       member_username;
		public String       formhash;
		public String       count;
		public String       page;
		public String       perpage;
		public List<SysData> list;

		public Notice       notice;
	}

}
