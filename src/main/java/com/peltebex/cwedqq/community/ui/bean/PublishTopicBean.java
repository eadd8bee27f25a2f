/*
 * Models the reply to publishing a topic: a status message, session values, the notice, group and
 * access strings, and the ids of the new thread and post.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

/**
 * 新的主题
 * 
 */
public class PublishTopicBean implements Serializable {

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

		/**
		 * All these values, including the ids and the moderator value, are strings.
		 */
		public String groupid;
		public String readaccess;
		public String ismoderator;
		public String tid;
		public String pid;

	}
}
