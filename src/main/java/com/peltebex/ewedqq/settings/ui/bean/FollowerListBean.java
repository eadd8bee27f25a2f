/*
 * A Serializable holder whose nested Variable carries account strings, a Notice and a list of
 * UserFollower entries.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class FollowerListBean implements Serializable {
	public String Charset;
	public String Version;
	public Variable Variables;

	public class Variable implements Serializable {
		public String cookiepre;
		public String auth;
		public String saltkey;
		public String member_uid;
		public String member_username;
		public String formhash;
		public Notice notice;
		public List<UserFollower> users;

		public class UserFollower implements Serializable {
			public String uid;
			public String avatar;
			public String username;
			/**
			 * Starts as true for every new entry, so a user counts as followed unless something
			 * sets it to false.
			 */
			public boolean follow_status = true;
		}
	}
}
