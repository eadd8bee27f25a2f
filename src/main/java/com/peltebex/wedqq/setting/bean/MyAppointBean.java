/*
 * Appointment list response: data carries a total count, kept as a String, and the
 * MyAppointItemBean rows in lists.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * 我的预约
 */

public class MyAppointBean extends BaseHaloBean{
    public MyAppointData data;
    public class MyAppointData implements Serializable {
        public String total;
        public List<MyAppointItemBean> lists;
    }
}
