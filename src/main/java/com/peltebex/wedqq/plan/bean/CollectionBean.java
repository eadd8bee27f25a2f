/*
 * Response wrapper whose data field carries the favourite state.
 */
package com.peltebex.wedqq.plan.bean;

import library.base.bean.BaseHaloBean;

/**
 * 收藏
 */
public class CollectionBean extends BaseHaloBean {
    public CollectionData data;
}
