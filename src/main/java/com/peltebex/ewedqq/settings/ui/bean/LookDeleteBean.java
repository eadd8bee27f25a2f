/*
 * Holds charset, version, a Message status and a nested Variable of account strings with a Notice,
 * all Serializable.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class LookDeleteBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;
	public MessageStatusData Message;

	/**
	 * A non-static inner class, so each instance keeps a reference to its LookDeleteBean.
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
