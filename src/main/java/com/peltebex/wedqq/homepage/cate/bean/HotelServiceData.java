/*
 * Payload of HotelServiceBean, holding one hotel together with its service items and case items.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import java.io.Serializable;
import java.util.List;

public class HotelServiceData implements Serializable {
    public HotelDetailBean hotel;
    public List<HotelServiceItem> list;
    public List<HotelCaseItem> cases;
}
