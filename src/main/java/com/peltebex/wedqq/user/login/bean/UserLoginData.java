/*
 * Serializable payload pairing a User with its token and up_token strings.
 */
package com.peltebex.wedqq.user.login.bean;

import java.io.Serializable;

public class UserLoginData implements Serializable {
    public String token;
    public User user;
    public String up_token;
}
