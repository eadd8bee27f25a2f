/*
 * Models the reply after posting a circle comment: a status message plus a Variables block that
 * holds only session values and the notice.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

/**
 * 圈子评论成功
 * 
 */
public class CommunityPublishCommentBean implements Serializable {

	public String Version;
	public String Charset;
	public Variable Variables;
	/**
	 * Kept apart from Variables and null unless assigned.
	 */
	public MessageStatusData Message;

	public class Variable implements Serializable {

		public String saltkey;
		public String auth;
		public String cookiepre;
		public String member_username;
		public String member_uid;
		public String formhash;

		public Notice notice;

	}

}
