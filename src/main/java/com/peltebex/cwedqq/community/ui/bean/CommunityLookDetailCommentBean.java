/*
 * Models the reply after commenting on a circle post: a status message, session values, the notice
 * and the comment list. Each comment holds an id, author, text, date and avatar.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子具体某个详情 评论成功
 * 
 */
public class CommunityLookDetailCommentBean implements Serializable {

	public String Version;
	public String Charset;
	public Variable Variables;
	public MessageStatusData Message;

	public class Variable implements Serializable {

		public String saltkey;
		public String auth;
		public String cookiepre;
		public String member_username;
		public String member_uid;
		public String formhash;

		public Notice notice;
		public List<ThreadCmt> thread_cmt;

		/**
		 * Non-static inner class, so serializing one comment also writes its enclosing Variable
		 * and outer bean.
		 */
		public class ThreadCmt implements Serializable {
			public String id;
			public String author;
			public String authorid;
			public String comment;
			public String dateline;
			public String avatar;

		}

	}

}
