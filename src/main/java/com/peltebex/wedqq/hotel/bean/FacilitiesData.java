/*
 * Facility category holder with an int id and pid, a title and FacilitiesItem children.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class FacilitiesData implements Serializable {
    public int id;
    public int pid;
    public String title;
    public List<FacilitiesItem> list;
}
