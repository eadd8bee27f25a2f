/*
 * Serializable list row for one topic that StoreDetailActivity puts directly into its adapter
 * list; its state is public strings plus an image list, filled by the constructor or setters.
 */
package com.peltebex.wedqq.offlinestore.topic.bean;

import com.peltebex.wedqq.offlinestore.bean.ImgListBean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

public class HotTopicCustomBean implements Serializable, ListItem {
    /**
     * Rows are matched by equals on this id, so it must be non-null.
     */
    public String topicId; // 话题id
    public String praise_status;
    public String count; // 话题点赞数
    public List<ImgListBean> imgList; // 话题图集


    public void setCount(String count) {
        this.count = count;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    /**
     * Writes praise_status, the same field the constructor's third argument fills; the detail
     * screen passes "1" or "0".
     */
    public void setIs_selected(String is_selected) {
        this.praise_status = is_selected;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public HotTopicCustomBean(String topicId, String count, String is_selected) {
        this.topicId = topicId;
        this.count = count;
        this.praise_status = is_selected;
    }

}
