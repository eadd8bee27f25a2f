/*
 * Holds a reply listing the user's own posts. The top level has Charset and Version, and Variables
 * carries the thread list along with session and member fields and a Notice.
 */
package com.peltebex.wedqq.amain.bean;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 我的发表
 */
public class MyPublishBean implements Serializable {
    public String Charset;
    public String Version;
    public Variable Variables;

    /**
     * This is a non-static inner class, so each Variable instance is bound to an enclosing
     * MyPublishBean instance.
     */
    public class Variable implements Serializable {
        public List<MyPublishData> forum_threadlist;
        public String auth;
        public String cookiepre;
        public Notice notice;
        public String formhash;
        public String saltkey;
        public String member_uid;
        public String member_username;

        /**
         * This is also non-static, so each item needs an enclosing Variable instance.
         */
        public class MyPublishData implements Serializable {
            public String author_id;
            public String author;
            public String avatar;
            public String coverpath;
            public String dateline;
            public String message;
            public String pid;
            public String tid;
        }
    }
}
