/*
 * Holds the callback interface that TopicItemBinder calls after it changes a bean's praise data.
 */
package com.peltebex.wedqq.offlinestore.topic.item;

import com.peltebex.wedqq.offlinestore.topic.bean.HotTopicCustomBean;

/**
 * 话题列表条目的事件
 */
public class TopicItemEvents {

    /**
     * 条目数据（点赞状态、点赞数）改变后回调，页面据此刷新该条目
     */
    public interface TopicItemClickListener {
        void onItemChanged(HotTopicCustomBean dataBean);
    }
}
