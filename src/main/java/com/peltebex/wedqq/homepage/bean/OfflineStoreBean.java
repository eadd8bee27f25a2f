/*
 * Response wrapper extending BaseHaloBean whose payload is an OfflineStoreData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class OfflineStoreBean extends BaseHaloBean {
    public OfflineStoreData data;
}
