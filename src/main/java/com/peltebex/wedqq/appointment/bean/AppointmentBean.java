/*
 * Response bean whose data field holds the booking result shown afterwards.
 */
package com.peltebex.wedqq.appointment.bean;

import library.base.bean.BaseHaloBean;

/**
 * 预约状态
 */
public class AppointmentBean extends BaseHaloBean {
    public AppointmentData data;
}
