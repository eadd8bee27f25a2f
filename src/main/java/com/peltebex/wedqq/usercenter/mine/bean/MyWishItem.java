/*
 * Wish entry made of two price strings, a hall, and middle and footer sections that each have tips
 * and an item list.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MyWishItem implements Serializable{

    public String total_price;
    public String sale_price;
    public MiddleBean middle;
    public WishHallItem hall;
    public FooterBean footer;

    /**
     * Non-static inner class, so each instance needs an enclosing MyWishItem; FooterBean works the
     * same way.
     */
    public class MiddleBean implements Serializable{

        public String first_tips;
        public List<WishMiddleItem> list;
    }

    public class FooterBean implements Serializable{

        public String first_tips;
        public List<WishFooterItem> list;
    }
}
