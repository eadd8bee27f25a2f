/*
 * Carries a CaseCreateData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class CaseCreateBean extends BaseHaloBean {
    public CaseCreateData data;
}
