/*
 * Response wrapper whose data field holds the home page payload.
 */
package com.peltebex.wedqq.homepage2.bean;

import library.base.bean.BaseHaloBean;

/**
 * 首页热销套餐
 */
public class V3HomePageBean extends BaseHaloBean {
    public V3HomePageBeanData data;

}
