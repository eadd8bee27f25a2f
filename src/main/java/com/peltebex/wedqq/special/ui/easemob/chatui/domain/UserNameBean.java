/*
 * Serializable holder for a response with charset, version and a Variables block of session
 * strings, a notice and a list of users, each with uid, username, avatar and a checked flag.
 */
package com.peltebex.wedqq.special.ui.easemob.chatui.domain;

import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class UserNameBean implements Serializable {
    public String Charset;
    public String Version;
    public Variable Variables;

    /**
     * Non-static inner class, so each Variable keeps a reference to its enclosing UserNameBean,
     * and serializing it also writes that outer object.
     */
    public class Variable implements Serializable {
        public String formhash;
        public String auth;
        public Notice notice;
        public String saltkey;
        public String member_uid;
        public String member_username;
        public String cookiepre;
        public List<UserData> users;

        public class UserData implements Serializable {
            public String uid;
            public String username;
            public String avatar;
            public boolean isLoveCollectChecked;
        }

    }
}
