/*
 * Footer row with title, subtitle and price strings plus has_line and is_first flags.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;

public class WishFooterItem implements Serializable {

    public String subtitle;
    public boolean has_line;
    public String price;
    public String title;
    public boolean is_first;
}
