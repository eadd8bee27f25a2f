package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HotSearchBean extends BaseHaloBean{
    /**
     * Response wrapper for hot search terms.
     */
    public HotSearchData data;
}
