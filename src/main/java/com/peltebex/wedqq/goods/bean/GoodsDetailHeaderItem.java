/*
 * List item for the product intro header: name, subtitle, price, chosen-spec text and
 * free-shipping flag.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 简介
 */

public class GoodsDetailHeaderItem implements Serializable, ListItem {

    public String name;
    public String subtitle;
    public String sell_price;
    public String choose_des;
    public String is_free_shipping;

}
