/*
 * Holds the data block of a login response: the session token, push alias and tags, the up_token
 * that UserLoginBean copies into its maps, the user's shop list and profile, and separate CRM and
 * IM sections. Everything is public fields, and the nested classes are Serializable so the block
 * can be stored whole.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.io.Serializable;
import java.util.List;

public class UserLoginData implements Serializable {

    public String status;
    public String token;
    public String push_alias;
    public String push_tags;
    public String up_token;
    public List<ShopBean> shop;
    public UserBean user;
    public CrmBean crm;
    public ImBean im;

    public static class CrmBean implements Serializable {

        public String token;
        public String status;
        public UserData user;

        /**
         * UserData and its QrCode are non-static inner classes. Each instance therefore references
         * its enclosing CrmBean or UserData, and serialization carries that outer object along.
         */
        public class UserData implements Serializable {
            public String id;
            public String type;
            public String region_name;
            public int province;
            public int city;
            public QrCode qr_code;
            public String user_type;
            public String name;
            public String dingtalk_user_id;
            public class QrCode implements Serializable {
                public String type;
                public String url;
                public String title;
            }
        }
    }
}
