/*
 * Titled image section: a title, a subtitle and its list of StoreImageItem tiles.
 */
package com.peltebex.wedqq.homepage.bean.store;

import java.io.Serializable;
import java.util.List;

public class StoreImageBean implements Serializable {
    public String title;
    public String subtitle;
    public List<StoreImageItem> item;
}
