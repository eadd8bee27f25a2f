package com.peltebex.wedqq.knowledge.seat.bean;

import library.base.bean.BaseHaloBean;

/**
 * Seat Desk Detail Info
 */
public class SeatDeskDetailBean extends BaseHaloBean {
    /**
     * Detail of a single table returned by the server.
     */
    public SeatDeskDetailBeanData data;
}
