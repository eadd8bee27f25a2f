/*
 * One goods entry usable as a recycler item, with ids, a region code, texts and a cover. Every
 * field is a string except isLast, which starts false.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.bean;

import java.io.Serializable;

import library.base.recycler.RecyclerItem;

public class Good implements Serializable, RecyclerItem {
    public String is_3d;
    public String goods_id;
    public String topic_id;
    public String region_code;
    public String title;
    public String subtitle;
    public String cover;

    public boolean isLast = false;
}
