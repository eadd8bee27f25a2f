/*
 * Message for the store feed, also carrying header data and a custom hot-topic bean, and
 * converting itself into list items such as PushAdBean and WriteMsgBean.
 */
package com.peltebex.wedqq.offlinestore.bean;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicCustomBean;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 签到的消息
 */

public class StoreMsgListBean extends BaseHaloBean {

    public String time;     //本地时间戳
    public String day;
    public String month;
    public String content;
    public String type;
    public String ad_title;
    public String ad_content;
    public String ad_imgUrl;
    public String praise_count;
    public String comment_count;
    public String praise_state;
    public List<ImgListBean> imgList;

    public HeadBean headData;
    public HotTopicCustomBean hotTopicCustomBean;

    @Override
    public <E> E convertTo(Class<E> clazz) {
        try {
            // Looks up a public constructor whose only parameter is exactly this runtime class; a
            // class without one, or any failure while constructing, yields null.
            return clazz.getConstructor(this.getClass()).newInstance(this);
        } catch (Exception e) {
            return null;
        }
    }

}
