package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper for case edit data.
 */
public class CaseEditBean extends BaseHaloBean {
    public CaseEditData data;
}
