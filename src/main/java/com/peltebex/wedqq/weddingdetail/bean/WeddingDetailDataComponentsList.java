/*
 * Serializable component entry usable as a recycler ListItem, holding cover, spec, title, subtitle
 * and num strings plus an is_last flag.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

public class WeddingDetailDataComponentsList implements Serializable, ListItem {
    public String cover;
    public String spec;
    public String title;
    public String subtitle;
    public String num;
    private boolean is_last;

    /**
     * Arguments go in as cover, title, subtitle, spec; num stays null and is_last false until
     * setIs_last is called.
     */
    public WeddingDetailDataComponentsList(String cover, String title, String subtitle, String spec) {
        this.title = title;
        this.subtitle = subtitle;
        this.cover = cover;
        this.spec = spec;
    }

    public boolean is_last() {
        return is_last;
    }

    public void setIs_last(boolean is_last) {
        this.is_last = is_last;
    }
}
