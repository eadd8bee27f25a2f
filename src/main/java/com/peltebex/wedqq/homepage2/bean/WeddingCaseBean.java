/*
 * Response wrapper whose data field carries one WeddingCaseBeanData payload.
 */
package com.peltebex.wedqq.homepage2.bean;

import library.base.bean.BaseHaloBean;

public class WeddingCaseBean extends BaseHaloBean {
    public WeddingCaseBeanData data;
}
