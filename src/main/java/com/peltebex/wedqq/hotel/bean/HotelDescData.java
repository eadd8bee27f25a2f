/*
 * Hotel description text paired with a list of PhotoData image sources.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class HotelDescData implements Serializable {
    public String desc;
    public List<PhotoData> description_img_arr;
}
