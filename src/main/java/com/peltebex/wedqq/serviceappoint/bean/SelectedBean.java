/*
 * Base for selectable filter options such as provinces and styles; each one carries a short title,
 * a full name, an id and a selected flag.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class SelectedBean implements Serializable {

    /**
     * 简化名字
     */
    public String simple_title;
    /**
     * 名字
     */
    public String name;

    /**
     * 是否被选中
     */
    public boolean isSelected;

    /**
     * id
     */
    public String id;

    /**
     * Arguments arrive as simple title, name, id, selected, which is not the order the fields are
     * declared in.
     */
    public SelectedBean(String simple_title, String name, String id, boolean isSelected) {

        this.simple_title = simple_title;
        this.name = name;
        this.isSelected = isSelected;
        this.id = id;

    }
}
