/*
 * Serializable facility group with id, title and pid, holding its HotelSupportServiceItem entries
 * in list.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;
import java.util.List;

public class HotelSupportServiceTypeItem implements Serializable{
    public String id;
    public String title;
    public String pid;
    public List<HotelSupportServiceItem> list;
}
