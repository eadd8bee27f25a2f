/*
 * One menu entry: name, price text, a has_line flag, and lists of package lines and remark lines.
 */
package com.peltebex.wedqq.licheng.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingHotelMenuItemBeanV2 implements Serializable {
    public String name;
    public String price;
    public boolean has_line;
    public List<String> packages;
    public List<String> remark;
}
