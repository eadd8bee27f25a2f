/*
 * Wraps the page's filter configuration in a BaseHaloBean, with the payload in data.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

/**
 * 页面配置信息
 */

public class CustomFilterBean extends BaseHaloBean {
    public CustomFilterData data;
}
