/*
 * Wraps one page of message-center entries: data holds a total count plus the list of
 * MessageTypeItem records.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 功能描述：消息中心
 */
public class MessageTypeBean extends BaseHaloBean {

    public MessageTypeData data;

    public class MessageTypeData implements Serializable {
        public int total;
        public List<MessageTypeItem> list;
    }
}
