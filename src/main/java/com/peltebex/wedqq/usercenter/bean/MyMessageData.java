/*
 * Message-box payload: separate item and chat lists plus two int counters that default to 0.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

public class MyMessageData implements Serializable {
    public List<MyMessageItem> list;
    public int all_read = 0;
    public int total_unread = 0;
    public List<MyChatItem> chat_list;
}
