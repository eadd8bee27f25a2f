/*
 * Payment result: the payment link, a pay number and a charge string.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

public class PayOrderBeanData implements Serializable {

    public String payment;//支付链接
    public String pay_no;
    public String charge;

}
