/*
 * Header data for the store feed: coordinates kept as strings, name, address and contact fields,
 * plus hot topics; StoreMsgListBean carries it as headData.
 */
package com.peltebex.wedqq.offlinestore.bean;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicBean;

import java.io.Serializable;
import java.util.List;

/**
 * 头部全局消息
 */

public class HeadBean implements Serializable {
    public String lat;
    public String lng;
    public String name;
    public String storeTitle;
    public String address;
    public String phone;
    public String imgUrl;
    public String storeName;

    public List<HotTopicBean> hotTopicBeanList;
}
