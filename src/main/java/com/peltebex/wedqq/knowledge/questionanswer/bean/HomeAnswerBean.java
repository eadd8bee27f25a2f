/*
 * One question row in the question lists, drawn by HomeAnswerBinder in the search screen. It
 * carries the title and content, counters stored as strings, category tags, and the asker with
 * their images.
 */
package com.peltebex.wedqq.knowledge.questionanswer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 问答
 */

public class HomeAnswerBean implements Serializable {

    //问题id
    public String id;
    //标题
    public String title;
    public String point_num;
    public String views;
    public String content;
    public ArrayList<QuestionTag> cate;//类别
    public QuestionAsk ask;//提问
    public boolean isLast;//是否最后一个
    public String question_num;

    public static class QuestionAsk implements Serializable {
        //id
        public String id;
        //用户名
        public String username;
        //头像
        public String avatar;
        //role
        public String role;
        //描述
        public String content;
        //图片
        public ArrayList<AskImage> image;
    }

    /**
     * Has the same four fields as the tag classes in the answer-detail and owner beans, but is a
     * separate type, so they do not convert into each other.
     */
    public static class QuestionTag implements Serializable {
        //        背景色
        public String bg_color;
        public String color;
        public String title;
        public String id;
    }

    public static class AskImage implements Serializable {
        public String id;
        public String src;
    }
}
