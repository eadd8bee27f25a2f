/*
 * Models the reply after submitting a circle post: a status message, session values and the
 * notice, plus the new thread id and post id.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

/**
 * 圈子投稿成功
 * 
 */
public class CommunityPublishLookBean implements Serializable {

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
		 * Both ids are strings and stay null unless assigned.
		 */
		public String tid;
		public String pid;

	}

}
