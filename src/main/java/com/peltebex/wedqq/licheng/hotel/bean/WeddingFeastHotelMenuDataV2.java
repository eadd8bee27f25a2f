/*
 * Menu payload: the list of menu items carried by the response.
 */
package com.peltebex.wedqq.licheng.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingFeastHotelMenuDataV2 implements Serializable {
    public List<WeddingHotelMenuItemBeanV2> list;
}
