/*
 * Models a page of comments on a topic: session values, the notice and group access strings. A
 * comment block holds a total count and the list of comments, each with author, text, date, avatar
 * and score.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 话题评论列表
 * 
 */
public class WeddingProcessCommentsBean implements Serializable {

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
		 * A single object here, not a list as in CommunityLookDetailCommentBean.
		 */
		public ThreadCmt thread_cmt;
		public String groupid;
		public String ismoderator;
		public String readaccess;

		public class ThreadCmt implements Serializable {
			/**
			 * Primitive int, so it reads 0 when never set, unlike the string counts elsewhere.
			 */
			public int count;
			public List<Comment> list;

			public class Comment implements Serializable {

				public String id;
				public String tid;// 主题id
				public String pid;
				public String author;
				public String authorid;
				public String comment;
				public String dateline;
				public String avatar;
				public String port;
				public String score;// 评分
				public String rpid;
				public String useip;

			}
		}
	}

}
