/*
 * SettingsMyWeddingActivity names this type as the result of its page request and reads
 * Variables.forum_threadlist from it. Variables also carries account strings, a Notice and a
 * per-page value kept as a string.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class MyWeddingBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;

	public class Variable implements Serializable {
		public String auth;
		public String cookiepre;
		public String saltkey;
		public String member_uid;
		public String member_username;
		public String formhash;

		public Notice notice;
		public String perpage;
		/**
		 * May be null or shorter than the page size; the activity treats either case as the last
		 * page.
		 */
		public List<ForumThreadlist> forum_threadlist;

		/**
		 * This is an inner class, so passing one thread as an Intent extra also serializes its
		 * Variable and the whole outer bean, which requires all three to be Serializable.
		 */
		public class ForumThreadlist implements Serializable {
			public String fid;
			public String tid;
			public String coverpath;
			public String subject;
			public String views;
			public String replies;
			public String lastpost;
			public String lastposter;
			public String dateline;
			public String city;
			public String marrydate;
		}
	}
}
