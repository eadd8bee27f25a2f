/*
 * Models one page of wedding-process threads: session values, forum and group details, paging
 * strings and a thread list. Besides the usual author, subject, dates and counts, each thread has
 * a cover path with width and height. It also has a city, a type id, a type and a wedding date.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 话题
 * 
 */
public class WeddingProcessBean implements Serializable {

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

		public String tpp;
		public String page;
		public List<ForumThreadlist> forum_threadlist;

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

		/**
		 * Unlike TopicsBean's ForumThread, it has no lastposter, but adds the cover, city, type
		 * and date fields.
		 */
		public class ForumThreadlist implements Serializable {

			public String tid;
			public String author;
			public String authorid;
			public String subject;
			public String dateline;
			public String lastpost;
			public String views;
			public String replies;
			public String digest;
			public String attachment;
			public String avatar;
			public String coverpath;
			public String dblastpost;
			public String readperm;
			public String dbdateline;
			public String message;
			public String city;// 城市

			public String typeid;
			public String type;// 晒图 誓词

			public String marrydate;// 婚期
			public Cover cover;

			/**
			 * Width and height are strings; parse both before computing an aspect ratio.
			 */
			public class Cover implements Serializable {
				public String w;
				public String h;
			}
		}
	}

}
