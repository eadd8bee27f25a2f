/*
 * Carries the logged-in user's profile as plain public fields, with nested department, merchant
 * and invitation records; UserLoginData.user holds one. Score, level and rank are kept as strings,
 * while province, city and medal_num are ints. Every class here implements Serializable, so a
 * UserBean can be written out together with the records it holds.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

    public String id;
    public String phone;
    public String about_us;
    public String username;
    public String role;
    public String avatar_url;
    public String push_tag;
    public String level;
    public String score;
    public String my_rank;
    public MerchantData merchant;
    public String marry_date;
    public int province;
    public int city;
    public String company;
    public String position;
    public String dkp;
    public String is_auth;
    public String dkp_overtime_rate;
    public String standard_dkp;
    public String department_id;
    public DepartmentBean department;
    public String crm_token;
    public String dingtalk_user_id;
    public InvitationData invitation;
    public int medal_num;

    public static class DepartmentBean implements Serializable {
        public String department_id;
        public String department;
    }

    public static class ScoreBean implements Serializable {
        public String total;
        public String daily_income;
        public String daily_consume;
        public String daily_change;
        public String freeze;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to an enclosing UserBean, and
     * Java serialization writes that outer object along with it. InvitationData below is built the
     * same way.
     */
    public class MerchantData implements Serializable {
        public int city;
        public int district;
        public String id;
        public String company;
        public int province;
        public String region_name;
        public String region_code;
        public String is_owner;
        public String type;
    }

    public class InvitationData implements Serializable {
        public String up_token;
        public String auth;
    }
}
