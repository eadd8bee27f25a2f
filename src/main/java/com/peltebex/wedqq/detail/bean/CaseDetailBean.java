package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper for case detail.
 */
public class CaseDetailBean extends BaseHaloBean {
    public CaseDetailData data;
}
