/*
 * One product line in an order: ids, name, cover, SKU, count, price and spec.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 我的订单item
 */

public class MyOrderItemBean implements Serializable,ListItem {

    public String id;
    public String order_id;
    public String goods_id;
    public String goods_name;
    public String goods_cover;
    public String sku;
    public String goods_num;
    public String goods_price;
    public String goods_spec;


    /**
     * num and sell_price sit beside goods_num and goods_price; both pairs are Strings and are kept
     * separately.
     */
    public String num;
    public String sell_price;
    public boolean isLast;
}
