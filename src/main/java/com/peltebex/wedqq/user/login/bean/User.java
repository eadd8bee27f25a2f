/*
 * Serializable holder of one user's profile fields as public strings, read by UserLoginBean for
 * its maps and preference writes.
 */
package com.peltebex.wedqq.user.login.bean;

import java.io.Serializable;

public class User implements Serializable {
    public String id;
    public String username;
    public String phone;
    public String avatar;
    public String sex;
    public String age_step;
    public String constellation;
    public String im_user;
    public String im_password;
}
