/*
 * Reply envelope for the reset and mail-code requests in FindPasswordActivity, which passes this
 * class to RequestManager and casts results to it.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;

import java.io.Serializable;

public class ChangeAccountBean implements Serializable {

	public Variable Variables;
	public String Version;
	public String Charset;
	public MessageStatusData Message;


	public class Variable implements Serializable {
		public String member_username;
		public String member_uid;
		public String auth;
		public String cookiepre;
		public String formhash;
		public String saltkey;

		public Notice notice;
	}
}
