/*
 * Response wrapper for order creation; its data holds a CreateOrderBeanData.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 创建订单
 */

public class CreateOrderBean extends BaseHaloBean {
    public CreateOrderBeanData data;
}
