/*
 * Serializable item with a title, guests and counts. setIsLast sets is_last, which starts false,
 * and returns the same item, so the call can be chained while building a list.
 */
package com.peltebex.wedqq.seat.bean;

import java.io.Serializable;
import java.util.List;

public class SeatHomeItem implements Serializable {
    public String id;
    public String title;
    public String sub_title;
    public List<SeatGuest> guest;
    public int num;
    public int guest_total;
    public boolean is_last = false;
    public int desk_sort;

    public SeatHomeItem setIsLast(boolean b) {
        is_last = b;
        return this;
    }

}
