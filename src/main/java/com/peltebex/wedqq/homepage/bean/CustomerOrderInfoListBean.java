/*
 * Response wrapper extending BaseHaloBean whose payload is a CustomerOrderInfoListData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class CustomerOrderInfoListBean extends BaseHaloBean {
    public CustomerOrderInfoListData data;
}
