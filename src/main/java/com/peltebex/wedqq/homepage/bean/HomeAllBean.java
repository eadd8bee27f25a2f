package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the home page data.
 */
public class HomeAllBean extends BaseHaloBean {
    public HomeAllData data;
}
