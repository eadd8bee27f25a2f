/*
 * Models one circle post in detail: session values, the notice and a data block. The block
 * inherits message, cover path and date, and adds a post id and two user lists.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子具体某个
 * 
 */
public class CommunityLookDetailBean implements Serializable {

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

		public Data data;// 赞&&评论

		public class Data extends BaseLookBean{
			public String pid;
			/**
			 * Plain strings here, whereas newusers holds uid and avatar pairs.
			 */
			public List<String> users;
			public List<LookUserBean> newusers;

		}
	}
}
