/*
 * Result of creating an order: the order id, the amount, an expiry countdown and the payment
 * methods offered.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

public class CreateOrderBeanData implements Serializable {

    public String id;
    public long exp_time;// 订单过期倒计时时间
    public String amount;


    public List<PayMethod> payment;

    /**
     * Stores the caller's payment list reference itself, so later changes to that list show up
     * here.
     */
    public CreateOrderBeanData(String id, long exp_time, String amount, List<PayMethod> payment) {
        this.id = id;
        this.exp_time = exp_time;
        this.amount = amount;
        this.payment = payment;
    }
}
