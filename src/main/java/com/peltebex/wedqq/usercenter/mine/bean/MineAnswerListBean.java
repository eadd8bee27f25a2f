/*
 * Response type whose data holds a total and a list of answer entries. Each entry has a title, an
 * id, category tags and a UserAsk with a creation time, content, images and two int flags. All
 * nested types are static and Serializable, so each can be built on its own without an outer
 * instance.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MineAnswerListBean extends BaseHaloBean {

    public MineAnswerListData data;


    public static class MineAnswerListData implements Serializable{

        public int total;
        public ArrayList<MineAnswerDetail> list;
    }

    public static class MineAnswerDetail implements Serializable{

        public String title;
        public String id;
        public UserAsk ask;
        public ArrayList<AskTag> cate;
    }

    /**
     * Same fields as AskNomalBean.AskTag, but it is a separate class, so a value of one type
     * cannot be assigned to the other.
     */
    public static class AskTag implements Serializable{

        public String id;
        public String title;
        public String color;
        public String bg_color;
    }

    public static class UserAsk implements Serializable{

        public String created_at;
        public ArrayList<AnswerImage> image;
        public String id;
        public String content;
        public int is_adoption;
        public int is_favorite;
    }

    public static class AnswerImage implements Serializable{
        public String id;
        public String src;
        /**
         * Height and width are strings, so any numeric use needs parsing first.
         */
        public String height;
        public String width;
    }
}
