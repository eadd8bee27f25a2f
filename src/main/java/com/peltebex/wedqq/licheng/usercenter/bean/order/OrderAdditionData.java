/*
 * Describes one addition or discount line, the type that both OrderBean and OrderTopData use for
 * those two lists; the constructor fills five fields and leaves order_id null until it is assigned
 * directly.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import java.io.Serializable;

public class OrderAdditionData implements Serializable {
    public String title;
    public String remark;
    public String cover;
    public String price;
    public String type;
    public String order_id;

    public OrderAdditionData(String title, String remark, String cover, String price, String type) {
        this.title = title;
        this.remark = remark;
        this.cover = cover;
        this.price = price;
        this.type = type;
    }
}
