/*
 * User data shared as the Variables field by the Login, MsgCode, PushBaidu and Register beans,
 * with nested Store and Notice objects.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import java.io.Serializable;

/**
 * 用于不同接口数据通用user数据
 */
public class UserVariable implements Serializable {
	public String member_username;
	public String member_uid;
	public String auth;
	public String cookiepre;
	public String formhash;
	public String saltkey;
	//用户七牛头像token
	public String qiniu_avatar_token;
	public String avatar_token_key;
	public String imauth;
	public String hash;
	public String avatar;

	public Store store;

	public Notice notice;
	public String qiniu_forum_token;
	//商城七牛token
	public String qiniu_mall_token;

}
