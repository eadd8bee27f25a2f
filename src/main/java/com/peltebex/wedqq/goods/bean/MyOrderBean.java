/*
 * One order in the user's order list. It holds status, amounts, creation and expiry, the shipping
 * address, the warehouse and the order's goods lines.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 我的订单
 */

public class MyOrderBean implements Serializable, ListItem {

    public String id;//订单id
    public String status;//订单状态
    public String status_title;//状态标签文字
    public String title;
    public String postage_type;
    public String order_no;
    public String price;
    public String freight;//运费
    public String deposit;
    public String created_at;//创建时间
    /**
     * exp_time is a String here, unlike the long exp_time in MyOrderListItem and
     * CreateOrderBeanData.
     */
    public String exp_time;
    public String amount;
    public String address_name;// 收货人姓名
    public String address_phone;// 收货人电话
    public String address_region_name;// 收货地址地区
    public String address;// 详细地址
    public String wareroom_id;
    public String refund_status;

    public boolean isLast;//仅用于显示

    public WareRoom wareroom;
    public List<MyOrderItemBean> goods;

    /**
     * Sets only isLast; every other field stays null until it is filled.
     */
    public MyOrderBean(boolean isLast) {
        this.isLast = isLast;
    }

}
