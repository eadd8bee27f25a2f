package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload holds brand categories.
 */
public class BrandTypeBean extends BaseHaloBean {
    public BrandTypeData data;
}
