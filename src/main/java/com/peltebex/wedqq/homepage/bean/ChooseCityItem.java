/*
 * One entry in the city picker, giving shop, city, address, region code and image, plus a flag
 * marking the current choice.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 选择城市弹窗-item
 */

public class ChooseCityItem implements Serializable {
    public String shop_id;
    public String name;
    public String city;
    public String address;
    public String region_code;
    public String city_image;

    /**
     * Defaults to false until set.
     */
    public boolean is_selected;
}
