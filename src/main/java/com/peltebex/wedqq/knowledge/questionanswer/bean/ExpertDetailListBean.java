/*
 * Response that pages an expert's answers: data holds total and a list of answers. Each answer
 * carries its question, whose cate reuses HomeAnswerBean.QuestionTag.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 专家回答列表详情
 */

public class ExpertDetailListBean extends BaseHaloBean{

    public ExpertDetailListData data;

    public static class ExpertDetailListData implements Serializable{
        public int total;
        public ArrayList<ExpertDetailAnswer> list;
    }

    /**
     * point_num is a string here, while the answer-detail beans hold it as an int.
     */
    public static class ExpertDetailAnswer implements Serializable{
        public String id;
        public String point_num;//点赞数量
        public String content;//回答内容
        public Question question;//问题分类
        public String question_id;//问题id
        public int is_adoption;//是否采纳
        public String created_at;//创建时间
    }

    public static class Question implements Serializable{
        public String id;//问题id
        public String title;//问题
        public ArrayList<HomeAnswerBean.QuestionTag> cate;
    }
}
