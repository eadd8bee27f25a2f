/*
 * Each item carries the comment's own id, its craf_id, the author's uid, name and avatar, the text
 * and the creation time.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

/**
 * Description：单个服务评论
 */

public class ServiceCateCommentItemBean implements Serializable, RecyclerItem {

    public String id;
    public String craf_id;
    public String uid;
    public String username;
    public String avatar;
    public String content;
    public String create_time;
    /**
     * Every new item starts with hasLine true; a caller must clear it to turn the flag off.
     */
    public boolean hasLine = true;

}
