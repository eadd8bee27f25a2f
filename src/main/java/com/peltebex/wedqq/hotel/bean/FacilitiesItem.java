/*
 * Single facility entry with id, pid, icon and title; is_last starts false.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;

public class FacilitiesItem implements Serializable {
    public int id;
    public int pid;
    public String icon;
    public String title;
    public boolean is_last = false;
}
