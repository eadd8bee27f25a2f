/*
 * A Serializable reply envelope with charset, version, a MessageStatusData status and a nested
 * Variable of account fields plus a Notice.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class DeleteWeddingBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;
	public MessageStatusData message;

	/**
	 * This is a non-static inner class, so serializing a Variable also writes its enclosing bean.
	 */
	public class Variable implements Serializable {
		public String cookiepre;
		public String auth;
		public String saltkey;
		public String member_uid;
		public String member_username;
		public String formhash;
		public Notice notice;
	}
}
