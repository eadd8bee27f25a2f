/*
 * Hall grouping holder: an id, name and logo with the HallListItem entries under it.
 */
package com.peltebex.wedqq.hotel.bean;

import com.peltebex.wedqq.homepage.bean.home.HallListItem;

import java.io.Serializable;
import java.util.List;

public class HotelHallBean implements Serializable {
    public String id;
    public String name;
    public String logo;
    public List<HallListItem> hall;
}
