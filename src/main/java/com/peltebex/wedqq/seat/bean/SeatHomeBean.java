/*
 * Response wrapper whose data field carries the seating home payload.
 */
package com.peltebex.wedqq.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatHomeBean extends BaseHaloBean {
    public SeatHomeData data;
}
