/*
 * Response wrapper extending BaseHaloBean whose payload is a BrandTypeData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class BrandTypeBean extends BaseHaloBean {
    public BrandTypeData data;
}
