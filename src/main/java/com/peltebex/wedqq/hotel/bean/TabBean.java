/*
 * Tab holder with a type, an index, CoverTopBean.ListBean covers and TabItem children; is_selected
 * starts false.
 */
package com.peltebex.wedqq.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class TabBean implements Serializable {
    public String type;
    public int tab_index;
    public List<CoverTopBean.ListBean> cover;

    public boolean is_selected = false;

    public List<TabItem> list;
}
