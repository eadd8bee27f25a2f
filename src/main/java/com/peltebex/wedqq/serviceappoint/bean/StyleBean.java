/*
 * A SelectedBean for wedding styles that adds no fields; the constructor forwards all four values.
 */
package com.peltebex.wedqq.serviceappoint.bean;

public class StyleBean extends SelectedBean {


    public StyleBean(String simpleTitle, String name, String id, boolean isSelected) {
        super(simpleTitle, name, id, isSelected);
    }
}
