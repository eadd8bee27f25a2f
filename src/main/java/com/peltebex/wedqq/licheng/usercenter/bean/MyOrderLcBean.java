/*
 * Pairs BaseHaloBean's fields with a MyOrderLcData payload that holds the order list.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MyOrderLcBean extends BaseHaloBean {
	public MyOrderLcData data;
}
