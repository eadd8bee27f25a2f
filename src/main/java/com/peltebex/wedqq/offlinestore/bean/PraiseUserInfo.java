/*
 * One entry of a dynamic's praise_users list: an id and an avatar URL.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

/**
 * 赞数据bean
 */

public class PraiseUserInfo implements Serializable {
    public String id;
    public String avatar;
}
