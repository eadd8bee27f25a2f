package com.peltebex.wedqq.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the points page in MinePointData.
 */
public class MinePointBean extends BaseHaloBean {

    public MinePointData data;
}
