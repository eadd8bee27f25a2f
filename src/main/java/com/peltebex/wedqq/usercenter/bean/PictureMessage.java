package com.peltebex.wedqq.usercenter.bean;

/**
 * 通知列表里 type 为 "picture" 的一条消息。
 */
public class PictureMessage {
    public MessageTypeItem messageItem;
}
