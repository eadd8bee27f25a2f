/*
 * One received entry with its sender's details nested in UserBean; is_read is a string rather than
 * a boolean, so it compares as text.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MyReceiveItem implements Serializable {
    public String id;
    public String type;
    public String content;
    public String send_time;
    public String sender_id;
    public String is_read;
    public String record_id;
    public String answer;
    public UserBean user;

    public static class UserBean implements Serializable {
        public String id;
        public String username;
        public String avatar;
        public String avatar_url;
    }
}
