/*
 * Bean for the new-user coupon response: the BaseHaloBean fields plus a data block with the title,
 * remark, date, amount and cover URL that the activity binds.
 */
package com.peltebex.wedqq.user.recommend.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class NewTicketBean extends BaseHaloBean {
    public NewTicketInfo data;
    public String time;

    public class NewTicketInfo implements Serializable {
        public String remark;
        public String title;
        public String amount;
        public String date;
        public String cover;
    }
}
