/*
 * Reply list item built from a DyDetComListBean; its public one-argument constructor is what
 * DyDetComListBean.convertTo looks up.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 回复评论的bean
 */

public class ReplyCommentBean extends DyDetComItemBean implements Serializable, ListItem {
    public ReplyCommentBean(DyDetComListBean data) {
        super(data);
    }

}
