package com.peltebex.wedqq.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the banner list held in AdviseData.
 */
public class AdviseBean extends BaseHaloBean {

    public AdviseData data;
}
