/*
 * Serializable shape of the login response: tokens at the top level, and the user's profile and
 * chat credentials in a nested User.
 */
package com.peltebex.wedqq.login.bean;

import java.io.Serializable;

public class UserLoginData implements Serializable {
    public String token;
    public String up_token;
    public User user;

    /**
     * Non-static, so each User keeps a reference to its enclosing UserLoginData, which is
     * serialized along with it.
     */
    public class User implements Serializable {
        public String username;//用户名
        public String phone;//手机号
        public String id;//用户ID
        public String sex;//性别
        public String exp;//经验值
        public String avatar;//头像地址
        public String im_user;//即时聊天软件通讯用户名
        public String im_password;//即时聊天软件通讯密码
    }

}
