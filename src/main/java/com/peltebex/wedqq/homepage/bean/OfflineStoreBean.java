package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is offline stores.
 */
public class OfflineStoreBean extends BaseHaloBean {
    public OfflineStoreData data;
}
