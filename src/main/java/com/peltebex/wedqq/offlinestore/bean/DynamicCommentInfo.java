/*
 * One comment on a dynamic, used as a list item. Every field from the sample block is held as a
 * string, including ids, counts, status and times, so callers parse them themselves.
 */
package com.peltebex.wedqq.offlinestore.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 动态评论
 */

public class DynamicCommentInfo implements Serializable, ListItem {


    /**
     * id : 13
     * uid :
     * username :
     * avatar :
     * contents :
     * type : 1
     * did :
     * create_time : 1529559686
     * parent_text :
     * parent_uid :
     * parent_username :
     * publish_time : 06:34
     * praise_status : 0
     * praise_count : 0
     */

    public String id;
    public String uid;
    public String username;
    public String avatar;
    public String contents;
    public String type;
    public String did;
    public String create_time;
    public String parent_text;
    public String parent_uid;
    public String parent_username;
    public String publish_time;
    public String praise_status;
    public String praise_count;

    /**
     * isLast has no key in the sample block and stays false until set.
     */
    public boolean isLast;





}
