/*
 * Carries a HotSearchData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean{
    public HotSearchData data;
}
