/*
 * Response wrapper pairing a time string with the coupon payload held in data.
 */
package com.peltebex.wedqq.user.center.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的礼券的Bean
 */
public class MyGiftTicketsBean extends BaseHaloBean {
    public String time;
    public MyGiftTicketDatas data;
}
