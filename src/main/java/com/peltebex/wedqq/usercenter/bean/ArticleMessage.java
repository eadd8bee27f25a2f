package com.peltebex.wedqq.usercenter.bean;

/**
 * 通知列表里 type 为 "article" 的一条消息。
 */
public class ArticleMessage {
    public MessageTypeItem messageItem;
}
