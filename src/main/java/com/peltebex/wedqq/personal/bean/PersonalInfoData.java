/*
 * Serializable holder of profile fields. Every field is a String, including counts and flags such
 * as like_num and is_vip.
 */
package com.peltebex.wedqq.personal.bean;

import java.io.Serializable;

/**
 * 个人主页信息
 */
public class PersonalInfoData implements Serializable {
    public String user_id;
    public String name;
    public String desc;
    public String cover;
    public String big_cover_url;
    public String region_name;
    public String cate_name;
    public String like_num;
    public String views;
    public String follow_num;
    public String service_num;
    public String is_vip;
    public String is_follow;
    public String phone;
}
