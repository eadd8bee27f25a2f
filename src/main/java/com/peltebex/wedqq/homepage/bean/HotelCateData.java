/*
 * Payload pairing an integer total with a list of HotelCateItem categories.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HotelCateData implements Serializable {
    public int total;
    public List<HotelCateItem> list;
}
