package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotelInfoBean extends BaseHaloBean {
    /**
     * Response wrapper for hotel info.
     */
    public HotelInfoData data;
}
