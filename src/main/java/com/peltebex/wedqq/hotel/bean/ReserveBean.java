/*
 * Response holder whose data carries a title, remark and status, all three kept as plain Strings.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ReserveBean extends BaseHaloBean {
    public ReserveData data;

    public static class ReserveData implements Serializable{
        public String title;
        public String remark;
        public String status;
    }
}
