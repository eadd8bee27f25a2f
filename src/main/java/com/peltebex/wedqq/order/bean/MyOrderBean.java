/*
 * Response wrapper whose data field holds the list of orders, each an OrderBean, alongside a time
 * string.
 */
package com.peltebex.wedqq.order.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class MyOrderBean extends BaseHaloBean {
    public MyOrderBeanData data;
    public String time;

    public class MyOrderBeanData implements Serializable {
        public List<OrderBean> lists;
    }
}
