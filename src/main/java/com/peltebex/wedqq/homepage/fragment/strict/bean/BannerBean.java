/*
 * Response holder whose data field wraps a single BannerData.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import library.base.bean.BaseHaloBean;

public class BannerBean extends BaseHaloBean {
    public BannerData data;
}
