/*
 * Serializable payload of MyWishBean: a list of MyWishItem and a total count.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.List;

public class MyWishData implements Serializable{

    public List<MyWishItem> list;

    public int total;
}
