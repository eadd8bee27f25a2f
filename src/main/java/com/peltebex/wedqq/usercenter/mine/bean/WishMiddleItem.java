/*
 * Middle-section row with price, subtitle and title strings and a has_line flag.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class WishMiddleItem implements Serializable {

    public String price;
    public String subtitle;
    public String title;
    public boolean has_line;
}
