/*
 * Models a follow-check reply: version, charset and a Variables block with session values, the
 * notice and a follow flag.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;

/**
 * 检查是否关注
 * 
 */
public class CheckFollowBean implements Serializable {

	public String Version;
	public String Charset;
	public Variable Variables;

	public class Variable implements Serializable {

		public String saltkey;
		public String auth;
		public String cookiepre;
		public String member_username;
		public String member_uid;
		public String formhash;
		public Notice notice;
		/**
		 * Primitive, so it reads false whenever no value was set.
		 */
		public boolean follow;

	}

}
