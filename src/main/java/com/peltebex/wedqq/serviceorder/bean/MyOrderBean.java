/*
 * Response wrapper whose data holds a list of orders in lists, next to a separate time string.
 */
package com.peltebex.wedqq.serviceorder.bean;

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
