/*
 * Serializable filler row whose constructor sets a color string and an integer height.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

public class ListEmptyItem implements Serializable {
    public String color;
    public int height;

    public ListEmptyItem(String color, int height) {
        this.color = color;
        this.height = height;
    }
}
