/*
 * Describes one payment step; the constructor sets only status, title and pay_time, so step,
 * remark, amount, amount_total and status_title stay null until assigned.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;

public class OrderPayRecord implements Serializable {
    public String title;
    public String remark;
    public String step;
    public String status;
    public String amount;
    public String pay_time;
    public String amount_total;
    public String status_title;

    public OrderPayRecord(String status, String title, String pay_time) {
        this.status = status;
        this.title = title;
        this.pay_time = pay_time;
    }
}
