/*
 * Reply to an order status check; PayWebViewWebsiteActivity treats data.status "1" as paid.
 */
package com.peltebex.wedqq.serviceorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayStatusBean extends BaseHaloBean {

    public String time;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String status;
    }
}
