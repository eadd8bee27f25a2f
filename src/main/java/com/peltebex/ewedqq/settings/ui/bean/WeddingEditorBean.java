/*
 * A Serializable reply envelope with a message status. Its Variable carries account and permission
 * strings, tid and pid, and a Notice.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class WeddingEditorBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;
	public MessageStatusData message;

	/**
	 * An inner class, so each Variable belongs to one WeddingEditorBean and is written out
	 * together with it.
	 */
	public class Variable implements Serializable {
		
		public String cookiepre;
		public String auth;
		public String saltkey;
		public String member_uid;
		public String member_username;
		public String groupid;
		public String ismoderator;
		public String readaccess;
		public String formhash;
		public String tid;
		public String pid;
		public Notice notice;

	}
}
