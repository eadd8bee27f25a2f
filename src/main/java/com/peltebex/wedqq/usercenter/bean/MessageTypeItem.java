/*
 * One message-center entry as plain public fields; width and height are ints, and the rest,
 * send_time included, are strings.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MessageTypeItem implements Serializable {

    public String id;
    public String type;
    public String cover;
    public String content;
    public String send_time;
    public int width;
    public int height;
    public String link;
    public String title;
}
