/*
 * Hall data with name, cover, id, hotel_name, the vr_info details and an if_vr string.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class WishHallItem implements Serializable{

    public String name;
    public String cover;
    public String id;
    public String hotel_name;
    public WishVrInfoData vr_info;
    public String if_vr;

}
