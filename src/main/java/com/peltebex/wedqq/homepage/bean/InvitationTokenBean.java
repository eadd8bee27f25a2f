/*
 * Response bean holding an upload token and an auth string, both as plain strings.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼邀请函获取token
 */

public class InvitationTokenBean extends BaseHaloBean {
    public String up_token;
    public String auth;
}
