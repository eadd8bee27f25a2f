/*
 * Response wrapper whose data field carries one CaseRecoverBeanData payload.
 */
package com.peltebex.wedqq.homepage2.bean;

import library.base.bean.BaseHaloBean;

public class CaseRecoverBean extends BaseHaloBean {
    public CaseRecoverBeanData data;
}
