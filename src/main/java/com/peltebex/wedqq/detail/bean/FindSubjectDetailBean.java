package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class FindSubjectDetailBean extends BaseHaloBean {
    /**
     * Response wrapper for subject detail.
     */
    public FindSubjectDetailData data;

}
