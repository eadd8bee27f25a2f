/*
 * Same envelope shape as LoginBean. FindPasswordActivity casts sms replies to it and checks
 * Message.messageval.
 */
package com.peltebex.wedqq.special.ui.user.bean;

import com.peltebex.wedqq.amain.bean.MessageStatusData;

import java.io.Serializable;

/**
 * 用于接收获取短信验证码的响应
 */
public class MsgCodeBean implements Serializable {

    public UserVariable Variables;
    public String Version;
    public String Charset;
    public MessageStatusData Message;

}
