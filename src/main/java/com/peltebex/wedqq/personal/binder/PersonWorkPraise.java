/*
 * Serializable like entry. PersonWorkPraiseBinder shows its avatar, nickname and create_time but
 * does not use id.
 */
package com.peltebex.wedqq.personal.binder;

import java.io.Serializable;

/**
 * 一个点赞的人：头像、昵称、点赞时间
 */
public class PersonWorkPraise implements Serializable {
    public String id;
    public String avatar;
    public String nickname;
    public String create_time;
}
