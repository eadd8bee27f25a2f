package com.peltebex.wedqq.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is AIGCListData.
 */
public class AIGCListBean extends BaseHaloBean {
    public AIGCListData data;
}
