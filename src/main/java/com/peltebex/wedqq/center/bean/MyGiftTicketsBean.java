/*
 * Pairs a MyGiftTicketDatas payload with a time string, on top of BaseHaloBean.
 */
package com.peltebex.wedqq.center.bean;

import library.base.bean.BaseHaloBean;

public class MyGiftTicketsBean extends BaseHaloBean {
    public MyGiftTicketDatas data;
    public String time;
}
