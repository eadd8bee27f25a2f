/*
 * Store details for the extra services block: contact, hours, address and image fields, a numeric
 * region code, and the list of services the store offers.
 */
package com.peltebex.wedqq.hall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 更多服务
 */
public class MoreShopDataBean implements Serializable {

    public int id;

    public String cover;

    public String name;

    public String address_tips;

    public String phone;

    public String business_hours;

    public String address;

    public String city_image_big;

    public int region_code;

    public List<MoreShopServiceItemBean> list;

}
