/*
 * Serializable holder that wraps one DyDetComListBean as a single list entry.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

/**
 * 动态详情评论列表的条目
 */
public class DyDetComItemBean implements Serializable {
    public DyDetComListBean data;

    public DyDetComItemBean(DyDetComListBean data) {
        this.data = data;
    }
}
