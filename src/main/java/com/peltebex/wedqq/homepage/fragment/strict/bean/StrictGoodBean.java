/*
 * Goods category whose fields match HotStrictGoodBean one for one. isLast defaults to false and is
 * never set here.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class StrictGoodBean implements Serializable,RecyclerItem {
    public String id;
    public String name;
    public String sub_title;
    public String img;
    public String content;
    public List<Product> item;
    public boolean isLast;
}
