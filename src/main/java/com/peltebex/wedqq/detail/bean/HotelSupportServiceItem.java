/*
 * Serializable facility entry with id, pid, icon and title Strings.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class HotelSupportServiceItem implements Serializable{
    public String pid;
    public String icon;
    public String title;
    public String id;

}
