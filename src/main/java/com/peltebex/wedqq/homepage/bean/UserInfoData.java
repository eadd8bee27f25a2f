/*
 * Serializable user profile fields; auto_play and is_vip are strings, while autoplay_set is an
 * int.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 用户信息bean
 */

public class UserInfoData implements Serializable {
    public String id;
    public String username; // 昵称
    public String phone; // 手机号
    public String avatar; // 头像
    public String auto_play; // 是否自动播放
    public int autoplay_set; // 自动播放设置
    public String is_vip;
}
