/*
 * Models a list of forum boards: a Variables block with session values, the notice and a list of
 * ForumData entries.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 论坛版面
 * 
 */
public class ForumnBean implements Serializable {

	public String Version;
	public String Charset;
	public Variable Variables;

	public class Variable implements Serializable {

		public String saltkey;
		public String auth;
		public String cookiepre;
		public String member_username;
		public String member_uid;
		public String formhash;

		public Notice notice;

		/**
		 * Null unless assigned, so check it before iterating.
		 */
		public List<ForumData> forums;
	}

}
