/*
 * Response for one question with its asker, images, tags, answers and share data. answer reuses
 * QuestionDetailListBean.QuestionAskBean, so answers here have the same shape as the paged answer
 * list. answer_num and is_my_question are ints, while question_num and views are strings.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 日常问答数据
 */

public class QuestionOwnerBean extends BaseHaloBean {

    public OwnerData data;

    /**
     * The question payload; user describes the asker through OwnerUser, while uid holds an id at
     * the top level.
     */
    public static class OwnerData implements Serializable {
        public String id;
        public String uid;//创建人id
        public String title;//提问标题
        public String created_at;//创建时间
        public OwnerUser user;//用户信息
        public String content;//提问内容
        public ArrayList<OwnerImage> image;
        public int answer_num;//回答数量
        public int is_my_question;//是否为我的提问
        public String question_num;//问题数量
        public String views;
        public ArrayList<OwnerTag> cate;//类别
        public ArrayList<QuestionDetailListBean.QuestionAskBean> answer;
        public ShareData share;
    }

    public static class OwnerUser implements Serializable {
        //        用户名
        public String username;
        //        头像
        public String avatar;
        //        id
        public String id;
    }

    public static class OwnerImage implements Serializable {
        public String id;
        public String src;
        public String width;
        public String height;
    }

    public static class OwnerTag implements Serializable {
        //        背景色
        public String bg_color;
        public String color;
        public String title;
        public String id;
    }

    /**
     * A holder with four share fields; data.share is typed ShareData, not this class.
     */
    public static class ShareBean implements Serializable {
        public String share_url;
        public String share_title;
        public String share_desc;
        public String share_img;
    }
}
