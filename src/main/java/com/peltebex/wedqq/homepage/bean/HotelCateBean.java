package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is hotel categories.
 */
public class HotelCateBean extends BaseHaloBean {
    public HotelCateData data;
}
