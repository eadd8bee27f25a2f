/*
 * Serializable holder for a single User object inside a response payload.
 */
package com.peltebex.wedqq.user.center.bean;

import com.peltebex.wedqq.user.login.bean.User;

import java.io.Serializable;

public class PersonalInfoData implements Serializable {
    public User user;
}
