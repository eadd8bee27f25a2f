package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class RegionBean extends BaseHaloBean{
    /**
     * Response wrapper for regions.
     */
    public RegionData data;
}
