/*
 * Models one page of a circle's thread list: session values, paging strings, forum totals and a
 * list of entries. Each entry inherits message, cover path and date from BaseLookBean, and adds
 * author, counts and the avatars of users who liked it.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子具体某个
 * 
 */
public class CommunityLookBean implements Serializable {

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
		 * Paging values are strings; parse them before any arithmetic.
		 */
		public String tpp;
		public String page;
		public Forum forum;

		public List<ForumList> forum_threadlist;

		public class Forum implements Serializable {
			public String threads;
			public String posts;
		}

		/**
		 * Non-static inner class, so each entry keeps a reference to its enclosing Variable.
		 */
		public class ForumList extends BaseLookBean {
			public String tid;
			public String author;
			public String authorid;
			public String lastpost;
			public String comments;// 评论总计
			public String recommends;// 赞总计
			public String avatar;
			public List<LookUserBean> users;// 点赞用户

		}
	}
}
