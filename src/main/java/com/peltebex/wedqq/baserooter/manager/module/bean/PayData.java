/*
 * Serializable payment record holding a payment string, an order number and a signature.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import java.io.Serializable;

public class PayData implements Serializable {
    public String payment;
    public String order_no;
    public String sign;
}
