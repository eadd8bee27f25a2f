/*
 * Serializable holder for one user's profile: username, phone, avatar, sex, age_step and
 * constellation, all strings.
 */
package com.peltebex.wedqq.center.bean;

import java.io.Serializable;

public class PersonalInfoData implements Serializable {


    public UserInfoData user;
    public class UserInfoData implements Serializable {
        public String username;
        public String phone;
        public String avatar;
        public String sex;
        public String age_step;
        public String constellation;
    }



}
