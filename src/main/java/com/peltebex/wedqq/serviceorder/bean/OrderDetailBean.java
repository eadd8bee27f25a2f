/*
 * Response wrapper whose data field carries one full order.
 */
package com.peltebex.wedqq.serviceorder.bean;

import library.base.bean.BaseHaloBean;

public class OrderDetailBean extends BaseHaloBean {

    public OrderBean data;
}
