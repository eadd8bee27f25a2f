package com.peltebex.wedqq.usercenter.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper whose payload is the collection page in MineCollectionData.
 */
public class MineCollectionBean extends BaseHaloBean {

    public MineCollectionData data;
}
