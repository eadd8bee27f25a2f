/*
 * Response bean carrying the home-page payload in data.
 */
package com.peltebex.wedqq.homepage.bean.home;

import library.base.bean.BaseHaloBean;

/**
 * 首页数据
 */

public class HomeBean extends BaseHaloBean {
    public HomeData data;
}
