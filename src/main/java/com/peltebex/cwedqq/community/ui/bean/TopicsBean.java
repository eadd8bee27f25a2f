/*
 * Models one page of a topic forum: session values, the forum's id, parent, name and totals, its
 * group, access strings and paging values. It also holds a list of pinned entries and a list of
 * threads. Each thread carries author, subject, dates, view and reply counts, avatar and message,
 * all as strings.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 话题
 * 
 */
public class TopicsBean implements Serializable {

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
		public Forum forum;
		public Group group;
		public String groupid;
		public String readaccess;
		public String ismoderator;
		public String tpp;
		public String page;
		/**
		 * Pinned entries add fid, but lack the replies, avatar and message that thread entries
		 * carry.
		 */
		public List<Top> toplist;
		public List<ForumThread> forum_threadlist;

		public class Forum implements Serializable {
			public String fid;
			public String fup;
			public String name;
			public String threads;
			public String posts;
			public String autoclose;
		}

		public class Group implements Serializable {
			public String groupid;
			public String grouptitle;
		}

		public class Top implements Serializable {
			public String tid;
			public String fid;
			public String subject;
			public String author;
			public String authorid;
			public String dateline;
			public String views;
		}

		/**
		 * Holds two date pairs as separate strings: dateline and lastpost, then dbdateline and
		 * dblastpost.
		 */
		public class ForumThread implements Serializable{
			public String tid;
			public String author;
			public String authorid;
			public String subject;
			public String dateline;
			public String lastpost;
			public String lastposter;
			public String views;
			public String replies;
			public String digest;
			public String attachment;
			public String avatar;
			public String dblastpost;
			public String readperm;
			public String dbdateline;
			public String message;

		}
	}

}
