package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is in data.
 */
public class AIGCDreamBean extends BaseHaloBean {
    public AIGCDreamData data;
}
