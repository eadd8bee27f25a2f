package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper returning the new case id.
 */
public class CaseCreateBean extends BaseHaloBean {
    public CaseCreateData data;
}
