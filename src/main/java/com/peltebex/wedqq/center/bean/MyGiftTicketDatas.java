/*
 * Serializable holder for a list of coupons, each giving amount, remark and type as strings.
 */
package com.peltebex.wedqq.center.bean;

import java.io.Serializable;
import java.util.List;

public class MyGiftTicketDatas implements Serializable {

    public List<MyTicketInfo> coupons;

    public class MyTicketInfo implements Serializable {

        public String amount;
        public String remark;
        public String type;

    }

}
