/*
 * Carries a CateServiceData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class CateServiceBean extends BaseHaloBean{
    public CateServiceData data;
}
