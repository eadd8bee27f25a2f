/*
 * Holds one craftsman list entry as public string fields and can be used as a list item; isSquare
 * starts false until a caller sets it.
 */
package com.peltebex.wedqq.serviceappoint.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

public class CraftsManItem implements Serializable, ListItem {

    public String id;
    public String name;
    public String price;
    public String level;
    public String cate;
    public String content;
    public String cover;
    public String tag;
    public boolean isSquare = false;
}
