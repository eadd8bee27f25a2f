/*
 * Serializable series of V3Good items, usable as a RecyclerItem, where page is an int but num
 * stays a string.
 */
package com.peltebex.wedqq.homepage2.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

/**
 * 热销套餐系列
 */
public class V3HomePageBeanDataTopicList implements Serializable, RecyclerItem {

    public List<V3Good> item;
    public String name;
    public String id;
    public int page;
    public String num;
    //是否是最后一个
    public boolean isLast;
}
