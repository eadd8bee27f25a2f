/*
 * Response bean whose data field carries the store page payload.
 */
package com.peltebex.wedqq.homepage.bean.store;

import library.base.bean.BaseHaloBean;

public class StoreBean extends BaseHaloBean {
    public StoreData data;
}
