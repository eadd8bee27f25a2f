/*
 * Carries a CaseEditData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class CaseEditBean extends BaseHaloBean {
    public CaseEditData data;
}
