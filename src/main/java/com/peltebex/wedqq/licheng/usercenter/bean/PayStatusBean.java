/*
 * Pairs BaseHaloBean's fields with a time string and a data object whose only field is a status
 * string.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayStatusBean extends BaseHaloBean {

    public String time;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String status;
    }
}
