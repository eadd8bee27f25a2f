/*
 * Response wrapper that adds a store list payload to the shared base bean.
 */
package com.peltebex.wedqq.licheng.store.bean;

import library.base.bean.BaseHaloBean;

/**
 * StoreListBean
 */
public class StoreListBean extends BaseHaloBean {
    public StoreListData data;
}
