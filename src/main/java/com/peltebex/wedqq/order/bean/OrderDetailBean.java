/*
 * Response wrapper that carries a single order in its data field.
 */
package com.peltebex.wedqq.order.bean;

import library.base.bean.BaseHaloBean;

public class OrderDetailBean extends BaseHaloBean {

    public OrderBean data;

}
