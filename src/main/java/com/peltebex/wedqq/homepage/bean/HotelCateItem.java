/*
 * Serializable hotel category with an id, a name and a list of HotelRegionItem regions.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class HotelCateItem implements Serializable {
    public String id;
    public String name;
    public List<HotelRegionItem> list;
}
