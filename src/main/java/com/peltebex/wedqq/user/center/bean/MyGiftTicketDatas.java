/*
 * Serializable payload holding coupon entries, each storing type, amount and remark as strings.
 */
package com.peltebex.wedqq.user.center.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的礼券
 */
public class MyGiftTicketDatas implements Serializable {
    public List<MyTicketInfo> coupons;

    public class MyTicketInfo implements Serializable {
        public String type;
        public String amount;
        public String remark;
    }
}
