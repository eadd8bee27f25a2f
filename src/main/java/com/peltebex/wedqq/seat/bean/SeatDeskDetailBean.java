/*
 * Response wrapper whose data field carries the detail of one desk.
 */
package com.peltebex.wedqq.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatDeskDetailBean extends BaseHaloBean {
    public SeatDeskDetailBeanData data;
}
