/*
 * An order cost-detail list item holding the order number, creation time, amount, price, freight,
 * deposit and postage type, all as strings.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

import library.base.recycler.ListItem;

/**
 * 订单费用详情
 */

public class CostOrderDetailBean implements Serializable, ListItem {

    public String order_no;
    public String created_at;
    public String amount;
    public String price;
    public String freight;
    public String deposit;
    public String postage_type;

    /**
     * The parameter order starts with created_at before order_no, so a swapped call still
     * compiles. Deposit and postage_type are not set here and stay null.
     */
    public CostOrderDetailBean(String created_at, String order_no, String amount, String price, String freight) {
        this.order_no = order_no;
        this.created_at = created_at;
        this.amount = amount;
        this.price = price;
        this.freight = freight;
    }


}
