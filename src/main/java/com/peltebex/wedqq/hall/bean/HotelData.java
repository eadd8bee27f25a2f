/*
 * Hotel summary with a numeric id and region code and a string name and price title.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;

public class HotelData implements Serializable {

    public int id;
    public String name;
    public String price_title;
    public int region_code;
    
}
