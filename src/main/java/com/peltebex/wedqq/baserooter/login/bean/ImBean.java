/*
 * Serializable holder for instant-messaging login data: a display name, an account id and a
 * signature.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;

/**
 * im数据json
 */
public class ImBean implements Serializable {
    public String identifierNick;//显示的名称
    public String identifier;//腾讯云通讯id
    public String usersig;//腾讯云通讯签名

    public ImBean(){}
}
