package com.peltebex.invitation_card.baserooter.login.bean;

import java.io.Serializable;

/**
 * Chat login fields; the public field names must match the response keys.
 */
public class ImBean implements Serializable {

    /**
     * identifier : V1
     * usersig :
     * identifierNick:
     */

    public String identifier; //前缀
    public String usersig; //腾讯im聊天用户编号
    public String identifierNick; //用户昵称
}
