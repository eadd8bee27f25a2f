/*
 * Order list payload: the order items, a total held as a String, and the payment methods.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表 data
 */
public class MyOrderListData implements Serializable {

    public List<PayMethod> payment;
    public String total;
    public List<MyOrderListItem> list;
}
