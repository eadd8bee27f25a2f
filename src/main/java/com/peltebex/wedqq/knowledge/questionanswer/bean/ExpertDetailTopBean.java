/*
 * Response for the top area of an expert page: profile text, counts, tag, share data and recent
 * answers. answer reuses ExpertDetailListBean.ExpertDetailAnswer, so one type shapes both this
 * preview and the paged list, and changing it affects both.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 专家详情顶部区域
 */

public class ExpertDetailTopBean extends BaseHaloBean {

    public ExpertDetailData data;

    public static class ExpertDetailData implements Serializable {
        public String id;
        public String user_tag;
        public String username;//名字
        public String introduction;//描述
        public String avatar;//头像
        public String point_num;//点赞
        public String views;//浏览量
        public ArrayList<ExpertDetailListBean.ExpertDetailAnswer> answer;//最新的回答
        public ShareData share;
        public int answer_num;//回答数量
        public String role;
        public Tag tag;
    }

    /**
     * This tag has a name field, where the question tag classes use title.
     */
    public static class Tag implements Serializable {
        public String id;
        public String name;
        public String bg_color;
        public String color;
    }
}
