/*
 * Response bean holding a list of HotTopicData entries; each entry is a serializable ListItem with
 * cover, content and count strings, all set through its three-argument constructor.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;

public class HotTopicBean extends BaseHaloBean {
    private List<HotTopicData> data; // 话题详情

    public static class HotTopicData implements Serializable, ListItem {
        public String cover; // 话题封面
        public String content;// 话题内容文字
        public String count; // 话题总个数

        public HotTopicData(String cover, String content, String count) {
            this.cover = cover;
            this.content = content;
            this.count = count;
        }
    }
}
