/*
 * One selectable shop: image, name, city, shop id, address, region code and a selected flag.
 */
package com.peltebex.wedqq.city.bean;

import java.io.Serializable;

public class ChooseCityItem implements Serializable {

    public String city_image;
    public String name;
    public String city;
    public String shop_id;
    public String address;
    public String region_code;
    public boolean is_selected;
}
