/*
 * Response wrapper whose data field holds one ServiceListData, on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class ServiceListBean extends BaseHaloBean {
    public ServiceListData data;
}
