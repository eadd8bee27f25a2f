/*
 * Serializable hotel search result in which every field, has_pano included, is kept as a string.
 */
package com.peltebex.wedqq.search.bean;

import java.io.Serializable;

public class SearchHotelBean implements Serializable {

    public String id;
    public String name;
    public String region_name;
    public String cate_name;
    public String cover;
    public String has_pano;


}
