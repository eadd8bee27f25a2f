/*
 * A Serializable envelope whose Variable carries account and permission strings, a code string, a
 * Notice and a nested Ret with aId and image strings.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

public class UploadPictureBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;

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
		public Ret ret;
		public String code;
		public Notice notice;
		
		
		/**
		 * Nested two levels deep as an inner class, so each Ret holds its Variable, and that
		 * Variable holds the outer bean.
		 */
		public class Ret implements Serializable {
			public String aId;
			public String image;
		}

	}
	
	
}
