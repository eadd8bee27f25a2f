/*
 * Paged response of a question's answers: data holds total and a list of answers, each with
 * images, author fields and flags. Image sizes are ints here, while the answer-detail and owner
 * beans hold them as strings.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 问题回答列表详情
 */

public class QuestionDetailListBean extends BaseHaloBean {

    public QuestionDetailListData data;

    public static class QuestionDetailListData implements Serializable {
        public int total;
        public ArrayList<QuestionAskBean> list;
    }

    /**
     * QuestionAskBean is also used for the answer list inside QuestionOwnerBean, so changing its
     * fields affects both responses.
     */
    public static class QuestionAskBean implements Serializable {
        public String id;//答案id
        public int is_like;//是否点赞
        public int is_adoption;//是否采纳
        public int point_num;//点赞数量
        public String uid;//回答者id
        public ArrayList<Image> image;//图片
        public String avatar;//头像
        public String created_at;//回答时间
        public String username;//用户名
        public String content;//答案
        public String user_tag;//标记
        public String role;//标记
        public String question_id;//问题id
        public Question question;
        public int is_favorite;//是否收藏
    }

    public static class Image implements Serializable {
        public String id;
        public String src;
        public int width;
        public int height;
    }

    /**
     * This Question has uid and a string is_my_question, and no category tags.
     */
    public static class Question implements Serializable {
        //问题id
        public String id;
        public String title;//问题标题
        public String uid;//用户id
        public String is_my_question;//是否是我提交的问题
    }


}
