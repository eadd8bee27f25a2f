package com.peltebex.wedqq.mv.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper for the MV detail request. The payload is carried in data.
 */
public class MVDetailBean extends BaseHaloBean {
    public MVDetailData data;
}
