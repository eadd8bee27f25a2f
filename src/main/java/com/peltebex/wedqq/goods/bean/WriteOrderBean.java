/*
 * One order unit on the submit-order screen. It holds status, amounts, a String countdown, the
 * shipping address, the warehouse and its OrderItemBean goods.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 提交订单单位  每一个订单单位
 */
public class WriteOrderBean implements Serializable, ListItem {

    public String id;//订单id
    public String status;//订单状态
    public String status_title;//状态标签文字
    public String title;
    public String postage_type;
    public String order_no;
    public String created_at;//创建时间
    public String amount;
    /**
     * goods holds OrderItemBean, unlike MyOrderBean, whose goods are MyOrderItemBean.
     */
    public List<OrderItemBean> goods;//商品item
    public String refund_status;
    public String deposit;
    public String freight;//运费
    public String exp_time;//倒计时

    public String address;//详细地址
    public String address_name;//收货人姓名

    public String address_phone;//收货人电话
    public String address_region_name;//省市县

    public boolean isLast;//仅用于显示

    public String wareroom_id;
    public WareRoom wareroom;

    /**
     * Sets only isLast; every other field starts null.
     */
    public WriteOrderBean(boolean isLast) {
        this.isLast = isLast;
    }
}
