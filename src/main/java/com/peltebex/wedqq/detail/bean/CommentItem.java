/*
 * Serializable comment: text, date, id, and the author's avatar, user id and name, all as Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class CommentItem implements Serializable {
    public String content;
    public String date;
    public String id;
    public String avatar;
    public String user_id;
    public String username;
}
