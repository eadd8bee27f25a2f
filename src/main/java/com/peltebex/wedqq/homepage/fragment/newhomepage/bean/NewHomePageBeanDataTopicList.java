/*
 * One topic section usable as a recycler item: id, texts, goods and a nav image pair. isLast
 * starts false and page starts at zero.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class NewHomePageBeanDataTopicList implements Serializable, RecyclerItem {
    public String id;
    public String title;
    public String subtitle;
    public List<Good> goods;

    public NavImage nav_image;
    public boolean isLast = false;
    public int page;
}
