package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the dream content list.
 */
public class AIGCDreamListBean extends BaseHaloBean {
    public AIGCDreamListData data;
}
