/*
 * Response wrapper extending BaseHaloBean whose payload is a CustomerOrderDetailData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class CustomerOrderDetailBean extends BaseHaloBean {
    public CustomerOrderDetailData data;
}
