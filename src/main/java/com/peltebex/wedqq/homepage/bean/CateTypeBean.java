package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload holds category types.
 */
public class CateTypeBean extends BaseHaloBean {
    public CateTypeData data;
}
