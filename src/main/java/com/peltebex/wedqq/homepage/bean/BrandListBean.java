/*
 * Response wrapper extending BaseHaloBean whose payload is a BrandListData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class BrandListBean extends BaseHaloBean {
    public BrandListData data;
}
