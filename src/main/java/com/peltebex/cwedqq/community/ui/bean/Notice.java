package com.peltebex.cwedqq.community.ui.bean;

import java.io.Serializable;

/**
 * 未读消息
 */
public class Notice implements Serializable {

	/**
	 * Each field is kept as a String as received; no parsing into a count happens here.
	 */
	public String newpm; // 私信
	public String newprompt;// 提醒
	public String newmypost; // 我的帖子
	public String newpush;// 精品推荐
	public String newsystem;// 系统消息
}
