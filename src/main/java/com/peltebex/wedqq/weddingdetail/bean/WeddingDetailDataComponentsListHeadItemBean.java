/*
 * Serializable ListItem group pairing a title and position with a list of
 * WeddingDetailDataComponentsList entries and a selected flag.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

public class WeddingDetailDataComponentsListHeadItemBean implements Serializable, ListItem {
    /**
     * Boxed, so id stays null after the constructor, which sets only title and position.
     */
    public Integer id;
    public String title;
    public Integer position;
    /**
     * Public and also reachable through getList and setList; both touch the same field, which
     * starts null.
     */
    public List<WeddingDetailDataComponentsList> list;
    /**
     * Starts false; changed only through setSelected.
     */
    private boolean selected;

    public WeddingDetailDataComponentsListHeadItemBean(String title, Integer position) {
        this.title = title;
        this.position = position;
    }

    public List<WeddingDetailDataComponentsList> getList() {
        return list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setList(List<WeddingDetailDataComponentsList> list) {
        this.list = list;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
