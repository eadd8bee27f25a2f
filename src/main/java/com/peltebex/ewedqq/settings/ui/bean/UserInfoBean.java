/*
 * Deserialized user info response: Variables holds the member uid, username and large avatar as
 * strings, all Serializable.
 */
package com.peltebex.ewedqq.settings.ui.bean;

import java.io.Serializable;

/**
 * 旧版接口 getuserinfo 返回的用户信息
 */
public class UserInfoBean implements Serializable {

    public Variable Variables;

    public static class Variable implements Serializable {
        public String member_uid;
        public String member_username;
        public String avatar_big;
    }
}
