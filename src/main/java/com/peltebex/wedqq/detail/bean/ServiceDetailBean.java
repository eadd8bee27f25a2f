/*
 * Response wrapper that carries one ServiceInfoItem in its data field, on top of what BaseHaloBean
 * already holds.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class ServiceDetailBean extends BaseHaloBean {

    public ServiceInfoItem data;
}
