/*
 * Models one page of replies to a wedding topic. Variables holds session values, the notice,
 * paging strings and group access. It also holds a list of posts, each with its author, text, date
 * and images with sizes, and an option list that pairs wedding service names with ids. Every field
 * is a string, so counts and sizes need parsing before use.
 */
package com.peltebex.cwedqq.community.ui.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 模板回复
 *
 */
public class TopicWeddingReplyBean implements Serializable {

    public String Version;
    public String Charset;
    public Variable Variables;

    public class Variable implements Serializable {

        public String saltkey;
        public String auth;
        public String cookiepre;
        public String formhash;
        public Notice notice;
        public String member_username;
        public String member_uid;

        public List<Post> postlist;
        /**
         * The explicit null matches the default, so this stays null until set.
         */
        public  OptionList optionlist = null;
        public String forumname;
        public String comment_num;// 评论条数(备用)
        public String recommend_add;// 推荐(备用)
        public String groupid;
        public String readaccess;
        public String ismoderator;
        public String tauthorid;
        public String tpid;
        public String page;
        public String posts;
        /**
         * Paging values such as page, posts and ppp are strings; parse them before computing
         * offsets.
         */
        public String ppp;

        public class Post implements Serializable {

            public String pid;
            public String tid;
            public String first;
            public String fid;
            public String author;
            public String authorid;
            public String position;
            public String subject;
            public String message;
            public String avatar;
            public String dateline;
            public String ratetimes;// 推荐
            public List<Image> images;

            /**
             * Non-static inner class, so each image keeps a reference to its enclosing Post.
             */
            public class Image implements Serializable {
                public String url;
                public String aid;
                /**
                 * Height and width are strings; parse both before scaling an image.
                 */
                public String height;
                public String width;
            }
        }

        /**
         * Each service name has a matching field ending in _id, except city and marrydate, which
         * have none.
         */
        public class OptionList implements Serializable {
            public String camera;
            public String city;
            public String formal;
            public String hotel;
            public String photo;
            public String host;
            public String makeup;
            public String plan;
            public String ring;
            public String marrydate;

            public String camera_id;
            public String formal_id;
            public String hotel_id;
            public String photo_id;
            public String host_id;
            public String makeup_id;
            public String plan_id;
            public String ring_id;
        }
    }

}
