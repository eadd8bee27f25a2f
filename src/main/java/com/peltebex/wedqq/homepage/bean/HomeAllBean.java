/*
 * Response wrapper extending BaseHaloBean whose payload is a HomeAllData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HomeAllBean extends BaseHaloBean {
    public HomeAllData data;
}
