/*
 * Serializable record of one desk: string fields for id, number, guest total and subtitle, plus
 * its list of guests.
 */
package com.peltebex.wedqq.seat.bean;

import com.peltebex.wedqq.seat.binder.PhoneUser;

import java.io.Serializable;
import java.util.List;

public class SeatDeskDetailBeanData implements Serializable {
    public String id;
    public String num;
    public String guest_total;
    public String sub_title;
    public List<PhoneUser> guest;
}
