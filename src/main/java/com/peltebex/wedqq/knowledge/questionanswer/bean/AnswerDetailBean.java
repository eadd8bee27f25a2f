/*
 * Answer-detail response: data holds one answer with its author, images, parent question and share
 * data, and the nested types describe those parts. Flags such as is_like, is_adoption and
 * is_favorite are ints, and AnswerImage keeps width and height as strings.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 回答详情
 */

public class AnswerDetailBean extends BaseHaloBean {

    public AnswerDetailData data;

    /**
     * The answer payload; question links back to the parent question and its category tags.
     */
    public static class AnswerDetailData implements Serializable {
        public String id;//答案id
        public int is_like;//是否点赞
        public int is_adoption;//是否采纳
        public int point_num;//点赞数量
        public String uid;//回答者id
        public ArrayList<AnswerImage> image;//图片
        public String avatar;//头像
        public String created_at;//回答时间
        public String username;//用户名
        public String content;//答案
        public String user_tag;//标记
        public String role;//标记
        public String question_id;//问题id
        public Question question;
        public int is_favorite;//是否收藏
        public ShareData share;
    }

    /**
     * is_my_question is an int here, while QuestionDetailListBean.Question stores it as a string.
     */
    public static class Question implements Serializable {
        public ArrayList<questionTag> cate;//类别
        public String title;//问题标题
        public String id;//问题id
        public String question_num;
        public int is_my_question;
    }

    public static class AnswerImage implements Serializable {
        public String id;
        public String src;
        public String width;
        public String height;
    }

    public static class questionTag implements Serializable {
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
