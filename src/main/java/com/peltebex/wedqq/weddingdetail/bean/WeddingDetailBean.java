/*
 * Wraps a WeddingDetailData payload in data, on top of whatever BaseHaloBean supplies.
 */
package com.peltebex.wedqq.weddingdetail.bean;

import library.base.bean.BaseHaloBean;

/**
 * 婚礼详情bean
 */

public class WeddingDetailBean extends BaseHaloBean {
    public WeddingDetailData data;
}
