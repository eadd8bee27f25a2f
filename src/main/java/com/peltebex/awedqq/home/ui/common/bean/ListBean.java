/*
 * List-row model with a name, a second name nameDown, and selected and location flags. The
 * constructor sets all four, and the setters change them. RegionBean and WeddingItemBean extend it
 * and pass false for both flags. The fixed serialVersionUID of 1 stops Java serialization from
 * deriving one from the class shape.
 */
package com.peltebex.awedqq.home.ui.common.bean;

import java.io.Serializable;

public class ListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String nameDown;
    private boolean selected;
    private boolean location;

    public ListBean(String name, String nameDown, boolean selected, boolean location) {
        this.name = name;
        this.nameDown = nameDown;
        this.selected = selected;
        this.location = location;
    }

    /**
     * WeddingItemBean overrides this method and setName to use its own itemName. For those
     * objects, the name field here keeps its constructor value after setName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameDown() {
        return nameDown;
    }

    public void setNameDown(String nameDown) {
        this.nameDown = nameDown;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

}
