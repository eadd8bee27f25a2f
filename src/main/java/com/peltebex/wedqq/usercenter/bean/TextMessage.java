package com.peltebex.wedqq.usercenter.bean;

/**
 * 通知列表里 type 为 "text" 的一条消息。
 */
public class TextMessage {
    public MessageTypeItem messageItem;
}
