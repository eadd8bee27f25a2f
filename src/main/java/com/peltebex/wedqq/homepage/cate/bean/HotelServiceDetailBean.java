/*
 * Reply wrapper that adds a HotelServiceDetailData payload; HotelServiceDetailActivity casts
 * successful replies to it.
 */
package com.peltebex.wedqq.homepage.cate.bean;

import library.base.bean.BaseHaloBean;

public class HotelServiceDetailBean extends BaseHaloBean {
    public HotelServiceDetailData data;
}
