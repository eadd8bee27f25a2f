/*
 * Private-message reply with Version, Charset and a Variables block. Variables holds a notice,
 * member, auth and paging fields as strings, plus a list of Message entries. Variable and Message
 * are non-static inner classes, so each Message is nested two levels deep and belongs to an
 * enclosing Variable.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;
import com.peltebex.wedqq.special.ui.user.bean.Notice;

import java.io.Serializable;
import java.util.List;

public class MsgBean implements Serializable {//私信

    public String Version;
    public String Charset;
    public Variable Variables;

    public class Variable implements Serializable {
        public Notice notice;
        public String member_uid;
        public String auth;
        /**
         * count, page and perpage are strings, so convert them before doing any paging arithmetic.
         */
        public String count;
        public String page;
        public String saltkey;
        public List<Message> list;
        public String member_username;
        public String perpage;
        public String formhash;
        public String cookiepre;


        /**
         * Besides the string fields below, each Message also carries whatever BaseData declares.
         */
        public class Message extends BaseData implements Serializable {
            public String pmnum;
            public String pmid;
            public String avatar;
            public String lastsummary;
            public String touid;
            public String lastdateline;
            public String msgfromid;
            public String msgfrom;
            public String isnew;
            public String plid;
            public String tousername;
            public String authorid;
            public String lastauthor;
            public String lastauthorid;
            public String msgtoid;
            public String message;
        }
    }
}
