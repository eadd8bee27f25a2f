/*
 * Response wrapper extending BaseHaloBean whose payload is a HomeShopVideoData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class HomeShopVideoBean extends BaseHaloBean {

    public HomeShopVideoData data;

}
