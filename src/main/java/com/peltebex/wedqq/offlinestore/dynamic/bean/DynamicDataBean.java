/*
 * Serializable holder whose id, praise and comment figures are all kept as strings.
 */
package com.peltebex.wedqq.offlinestore.dynamic.bean;

import java.io.Serializable;

/**
 * 门店动态
 */
public class DynamicDataBean implements Serializable {
    public String id;
    public String praise_count;//点赞数
    public String praise_status;//点赞状态
    public String comment_count;//评论数
}
