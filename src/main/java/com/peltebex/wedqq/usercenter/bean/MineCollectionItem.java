/*
 * Serializable record of one collected entry with hall, hotel and tag ids, cover and profile;
 * min_price is text and needs parsing before any arithmetic.
 */
package com.peltebex.wedqq.usercenter.bean;

import java.io.Serializable;

public class MineCollectionItem implements Serializable {
    public String id;
    public String name;
    public String tag;
    public String hotel_name;
    public String cover;
    public String collect_id;
    public String min_price;
    public String hall_id;
    public String os_tag_id;
    public String hotel_id;
    public String profile;

}
