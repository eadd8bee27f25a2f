/*
 * Response whose data field holds one complete OrderBean.
 */
package com.peltebex.wedqq.licheng.usercenter.bean.order;

import library.base.bean.BaseHaloBean;

public class OrderDetailBean extends BaseHaloBean {
    public OrderBean data;
}
