package com.peltebex.wedqq.knowledge.seat.bean;

import com.peltebex.wedqq.knowledge.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.List;

/**
 * Seat Desk Detail Info
 */
public class SeatDeskDetailBeanData implements Serializable {
    /**
     * Table detail: id, number, seating summary, guest count as text, and its guests.
     */
    public String id; // 桌子ID
    public String num; // 桌子号
    public String sub_title; // 座位分布情况
    public String guest_total; // 座位人数
    public List<PhoneUser> guest;
}
