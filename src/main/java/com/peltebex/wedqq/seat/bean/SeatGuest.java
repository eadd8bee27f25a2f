/*
 * Serializable record of one guest with id, name, seat id and a count.
 */
package com.peltebex.wedqq.seat.bean;

import java.io.Serializable;

public class SeatGuest implements Serializable {
    public String id;
    public String name;
    public String seat_id;
    public int num;
}
