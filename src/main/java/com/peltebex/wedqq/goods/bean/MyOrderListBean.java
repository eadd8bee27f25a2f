/*
 * Response wrapper for the order list; its data is a MyOrderListData.
 */
package com.peltebex.wedqq.goods.bean;

import library.base.bean.BaseHaloBean;

/**
 * 我的订单列表
 */

public class MyOrderListBean extends BaseHaloBean {

    public MyOrderListData data;

}
