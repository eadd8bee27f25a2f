package com.peltebex.wedqq.homepage.cate.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelServiceBean extends BaseHaloBean {
    public HotelServiceData data;
}
