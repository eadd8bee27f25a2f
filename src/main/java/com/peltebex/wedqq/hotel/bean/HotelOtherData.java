/*
 * Holder pairing a title with a list of HotelListItem entries, both public fields.
 */
package com.peltebex.wedqq.hotel.bean;

import com.peltebex.wedqq.homepage.bean.hotel.HotelListItem;

import java.io.Serializable;
import java.util.List;

public class HotelOtherData implements Serializable {
    public List<HotelListItem> list;
    public String title;
}
