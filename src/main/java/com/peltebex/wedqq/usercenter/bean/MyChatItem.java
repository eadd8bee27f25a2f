/*
 * One chat conversation with an agent, which can be turned into a MyMessageItem for display among
 * message-box rows.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MyChatItem implements Serializable {
    public int total_unread;
    public String lasted_at;
    public String group_id;
    public String avatar;
    public String agent_id;
    public String phone;
    public String agent_name;
    public String title;
    public String agent_im_id;


    /**
     * Builds a new row tagged type "chat": avatar becomes icon, agent_name the title, and the
     * chat's title the sub_title; phone and agent_im_id are not copied.
     */
    public MyMessageItem getMyMessageItem() {
        MyMessageItem item = new MyMessageItem();
        item.icon = this.avatar;
        item.title = this.agent_name;
        item.sub_title = this.title;
        item.type = "chat";
        item.unread = this.total_unread;
        item.send_time = this.lasted_at;
        item.group_id = this.group_id;
        item.agent_id = this.agent_id;
        return item;
    }

}
