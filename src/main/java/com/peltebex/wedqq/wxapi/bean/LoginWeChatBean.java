/*
 * Holds the WeChat login response: data carries an optional account (user_info) and the WeChat
 * identity (wechat_info) used for binding when no account exists.
 */
package com.peltebex.wedqq.wxapi.bean;

import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 微信登录接口返回：user_info 为空（或没有 user）表示微信未绑定账号，此时用 wechat_info 去绑定
 */
public class LoginWeChatBean extends BaseHaloBean {
    public LoginWeChatData data;

    public static class LoginWeChatData implements Serializable {
        public UserLoginData user_info;
        public WeChatData wechat_info;
    }
}
