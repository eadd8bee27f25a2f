package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the order timeline.
 */
public class CustomerOrderInfoListBean extends BaseHaloBean {
    public CustomerOrderInfoListData data;
}
