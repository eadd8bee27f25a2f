package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is a brand list page.
 */
public class BrandListBean extends BaseHaloBean {
    public BrandListData data;
}
