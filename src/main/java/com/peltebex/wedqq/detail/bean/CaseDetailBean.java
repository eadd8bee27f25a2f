/*
 * Carries a CaseDetailData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class CaseDetailBean extends BaseHaloBean {
    public CaseDetailData data;
}
