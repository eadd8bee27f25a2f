package com.peltebex.wedqq.homepage.cate.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelServiceDetailBean extends BaseHaloBean {
    public HotelServiceDetailData data;
}
