/*
 * Plain serializable holder for a paged chat list: Version and Charset sit at the top level, while
 * the nested Variable carries session values, paging counts kept as Strings, a notice and the
 * ChatData entries.
 */
package com.peltebex.ewedqq.messages.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class ChatBean implements Serializable {

	public Variable Variables;
	public String   Version;
	public String   Charset;

	public class Variable implements Serializable {

		public String         cookiepre;
		public String         auth;
		public String         saltkey;
		public String         member_uid;
		public String         member_username;
		public String         formhash;
		public String         pmid;
		public String         count;
		public String         page;
		public String         perpage;
		public List<ChatData> list;

		public Notice         notice;
	}

}
