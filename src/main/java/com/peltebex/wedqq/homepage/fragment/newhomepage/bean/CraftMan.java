/*
 * A titled section of CraftsManItem entries usable as a recycler item. NewHomePageBeanData holds a
 * list of these, and isLast starts false.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

public class CraftMan implements Serializable, RecyclerItem {
    public String title;
    public String subtitle;
    public String id;
    public List<CraftsManItem> lists;
    public boolean isLast = false;
}
