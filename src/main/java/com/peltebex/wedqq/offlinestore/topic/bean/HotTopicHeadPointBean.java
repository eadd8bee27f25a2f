/*
 * Serializable list item wrapping a list of topic point texts shown in the detail header; points
 * are built through an instance of this bean.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

public class HotTopicHeadPointBean implements Serializable, ListItem {
    public List<HotTopicHeadPoint> points; // 话题详情

    public HotTopicHeadPointBean(List<HotTopicHeadPoint> points) {
        this.points = points;
    }

    public HotTopicHeadPointBean() {
    }

    /**
     * Non-static inner class, so each point is created as bean.new HotTopicHeadPoint(text) and
     * serializing it also serializes its enclosing bean.
     */
    public class HotTopicHeadPoint implements Serializable {
        public String point; // 话题内容文字

        public HotTopicHeadPoint(String point) {
            this.point = point;
        }
    }
}
