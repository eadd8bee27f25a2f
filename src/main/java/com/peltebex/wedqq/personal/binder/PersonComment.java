/*
 * Serializable comment row, rendered by PersonCommentViewBinder and handed back whole to its click
 * listener.
 */
package com.peltebex.wedqq.personal.binder;

import java.io.Serializable;

/**
 * 一条评论：评论人头像、昵称、内容、时间；id 用作回复时的 parent_id
 */
public class PersonComment implements Serializable {
    public String id;
    public String avatar;
    public String nickname;
    public String content;
    public String create_time;
}
