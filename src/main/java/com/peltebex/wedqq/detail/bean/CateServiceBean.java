package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CateServiceBean extends BaseHaloBean{
    /**
     * Response wrapper for category services.
     */
    public CateServiceData data;
}
