/*
 * Same envelope shape as LoginBean: UserVariable data, version, charset and message status.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;

import java.io.Serializable;

/**
 * 用于接收注册响应
 */
public class RegisterBean implements Serializable {

	public UserVariable Variables;
	public String Version;
	public String Charset;
	public MessageStatusData Message;

}
