/*
 * A Serializable envelope with no message status. Its Variable holds account and permission
 * strings, a Notice and an uploadavatar string.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class UploadMyAvatarBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;

	/**
	 * Not static, so a Variable cannot be created without an UploadMyAvatarBean instance.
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
		public String uploadavatar;
		public Notice notice;
	}
}
