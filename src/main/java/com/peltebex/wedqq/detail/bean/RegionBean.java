/*
 * Carries a RegionData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class RegionBean extends BaseHaloBean{
    public RegionData data;
}
