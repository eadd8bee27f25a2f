/*
 * One selectable spec option with a title and a value; the selected flag is public and can also be
 * reached through the is_selected getter and setIs_selected setter.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

public class SpecValue implements Serializable {
    public String title;
    public String value;
    /**
     * The single constructor always overwrites this false initializer with its argument.
     */
    public boolean is_selected = false;

    public SpecValue(String title, String value, boolean is_selected) {
        this.title = title;
        this.value = value;
        this.is_selected = is_selected;
    }

    public boolean is_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
