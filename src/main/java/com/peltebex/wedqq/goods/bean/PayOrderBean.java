/*
 * Checkout response wrapper; its data is a PayOrderBeanData with payment details.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 结算台
 */

public class PayOrderBean extends BaseHaloBean {
    public PayOrderBeanData data;
}
