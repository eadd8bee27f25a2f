/*
 * A goods line marked @Deprecated. Its fields mirror the goods fields of MyOrderItemBean, without
 * num, sell_price or isLast.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;

/**
 * 我的订单item -- goods
 */
@Deprecated
public class MyOrderListGoodsBean implements Serializable {

    public String id;
    public String order_id;
    public String goods_id;
    public String goods_name;
    public String sku;
    public String goods_price;
    public String goods_num;
    public String goods_cover;
    public String goods_spec;

}
