/*
 * Serializable holder for the outcome of a single action: Variable carries session values, a pmid
 * and a notice, while MsgData carries messageval, messagestr and iRet, all as Strings.
 */
package com.peltebex.ewedqq.messages.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class ResultBean implements Serializable {

	public Variable Variables;
	public MsgData  Message;
	public String   Version;
	public String   Charset;

	public class Variable implements Serializable {

		public String cookiepre;
		public String auth;
		public String saltkey;
		public String member_uid;
		public String member_username;
		public String formhash;
		public String pmid;
		public Notice notice;
	}

	public class MsgData implements Serializable {

		public String messageval;
		public String messagestr;
		public String iRet;
	}
}
