/*
 * One item in an order submission: id, count, price, name, stock, spec, sell type and two cover
 * strings.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

/**
 * 提交订单单个Item
 */

public class OrderItemBean implements Serializable {

    public String id;
    public String num;//数量
    public String sell_price;//价格
    public String original_cover;
    public String sell_type;//购买类型
    public String name;//商品名
    public String inventory;//库存量
    public String spec;//规格
    public String cover;

    /**
     * Sets only name and cover; every other field stays null.
     */
    public OrderItemBean(String name, String cover) {
        this.name = name;
        this.cover = cover;
    }


}
