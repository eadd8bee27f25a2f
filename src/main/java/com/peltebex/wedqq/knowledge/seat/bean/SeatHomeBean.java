/*
 * Response bean wrapping the seating home page payload in data.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import library.base.bean.BaseHaloBean;

public class SeatHomeBean extends BaseHaloBean {
    public SeatHomeData data;
}
