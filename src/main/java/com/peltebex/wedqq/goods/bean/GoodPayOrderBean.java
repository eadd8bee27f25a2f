/*
 * Response wrapper for a single order's view. Its data carries status, amounts, a countdown, the
 * goods, the shipping address and delivery tracking.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.base.recycler.ListItem;

public class GoodPayOrderBean extends BaseHaloBean {

    public GoodPayOrderBeanData data;

    /**
     * This is a non-static inner class that implements ListItem, so the payload itself can sit in
     * a list. Creating one needs an enclosing GoodPayOrderBean instance.
     */
    public class GoodPayOrderBeanData implements Serializable, ListItem {

        public String id;
        public String created_at; //创建时间
        public String status;//订单状态
        public String status_title;//状态标签
        public String amount;//应付金额
        public String price;//商品金额
        public String freight;//运费
        public long exp_time;//订单倒计时
        public String order_no;//订单编号
        public List<MyOrderItemBean> goods;//商品列表
        public String address_name;//收货人姓名
        public String address_phone;//收货人电话
        public String address_region_name;//省 市 县
        public String address;//详细地址
        public DeliveryBean delivery;//物流信息
    }
}
