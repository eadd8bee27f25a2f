package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;

/**
 * Current payment of an order; every field is a string, including amounts and step.
 */
public class OrderPay implements Serializable {
    public String id;//支付编号
    public String amount;//支付金额
    public String pay_total;//总计金额
    public String status;//状态
    public String step;//当前支付步骤
    public String payment;//支付方式
}
