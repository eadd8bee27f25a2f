/*
 * Serializable guest entry with a head count and its seat_id.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import java.io.Serializable;

public class SeatGuest implements Serializable{
    public String id;
    public String name;
    public int num;
    public String seat_id;
}
