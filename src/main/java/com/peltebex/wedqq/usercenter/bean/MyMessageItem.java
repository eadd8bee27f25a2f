/*
 * One message-box row, filled directly or by MyChatItem.getMyMessageItem; has_line starts true
 * unless a caller sets it otherwise.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MyMessageItem implements Serializable {


    public String type;
    public String icon;
    public String title;
    public String sub_title;
    public int unread;
    public boolean has_line = true;
    public String send_time;
    public String group_id;
    public String agent_id;
}
