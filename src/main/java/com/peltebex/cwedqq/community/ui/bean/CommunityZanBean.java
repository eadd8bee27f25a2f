/*
 * Models the users who liked a circle post: session values, the notice and one entry per user.
 * Each entry holds an id, name, avatar and follow flag.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子具体某个详情 点赞
 * 
 */
public class CommunityZanBean implements Serializable {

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
		
		public List<UserFollower> users;
		
		public class UserFollower implements Serializable{
			public String uid;
			public String username;
			public String avatar;
			/**
			 * Primitive, so it reads false when never set.
			 */
			public boolean follow;
		}
	}

}
