/*
 * Response type for the collect and favorite requests, adding a data payload.
 */
package com.peltebex.wedqq.manager.bean;

import library.base.bean.BaseHaloBean;

/**
 * 收藏 bean
 */
public class CollectionBean extends BaseHaloBean {
    public CollectionData data;
}
