/*
 * One topic entry with its text fields, two navigation image URLs and the goods shown on its page,
 * plus two flags that live only on the client.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.homepage2.bean.WeddingCaseBeanDataList;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.RecyclerItem;

/**
 * 案例情景
 */

public class CaseTopicItem implements Serializable, RecyclerItem {
    public String id;
    public String title;
    public String subtitle;
    public String num;
    public Nav_Cover nav_image;
    public List<WeddingCaseBeanDataList> goods;

    /**
     * Not part of the response; CaseTopicActivity sets it so the strip loads hover instead of def.
     */
    public boolean isSelected = false;
    public boolean isLast;

    public class Nav_Cover implements Serializable {
        public String def;
        public String hover;
    }
}
