/*
 * One entry in the order list: id, SKU, amounts, status, order number and its goods.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 订单列表 item
 */

public class MyOrderListItem implements Serializable, ListItem {

    public String id;
    public String goods_id;
    public String sku;
    /**
     * This is a long here, while MyOrderBean and WriteOrderBean keep exp_time as a String.
     */
    public long exp_time;
    public String amount;
    public String freight;//运费
    public String status;//订单状态
    public String status_title;//状态标签文字
    public List<MyOrderItemBean> goods;

    public String order_no;//订单号

    public String goods_num;
    public String goods_spec;


}
