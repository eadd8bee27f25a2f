/*
 * Holds the WeChat identity and profile fields that are passed along when binding an account.
 */
package com.peltebex.wedqq.wxapi.bean;

import java.io.Serializable;

/**
 * 微信授权得到的用户信息，未绑定账号时传给绑定页
 */
public class WeChatData implements Serializable {
    public String unionid;
    public String openid;
    public String avatar;
    public String nickname;
}
