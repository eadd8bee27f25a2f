/*
 * Serializable list item holding the header's title, total topic count and cover image as public
 * strings, with no behavior.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

public class HotTopicDetailHeadBean implements Serializable, ListItem {
    public String title;// 头部文字
    public String count; // 总的话题数
    public String cover; // 头部背景图
}
