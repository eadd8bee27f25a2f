/*
 * A titled group of products with a total stored as a string. Either constructor leaves list null,
 * and only the two-argument one sets isLast.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class SecondMarketItemBean implements Serializable ,RecyclerItem{
    public String title;
    public String total;
    public List<Product> list;
    public boolean isLast;
    /**
     * Leaves isLast at its default of false.
     */
    public SecondMarketItemBean(String title){
        this.title = title;
    }
    public SecondMarketItemBean(String title,boolean isLast){
        this.title = title;
        this.isLast = isLast;
    }
}
