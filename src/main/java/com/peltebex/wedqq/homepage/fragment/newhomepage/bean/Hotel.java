/*
 * A titled recycler section holding a list of WishHotelData. NewHomePageBeanData holds one of
 * these as hotel.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import com.peltebex.wedqq.homepage.bean.WishHotelData;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class Hotel implements Serializable, RecyclerItem {
    public String title;
    public String subtitle;
    public List<WishHotelData> list;
}
