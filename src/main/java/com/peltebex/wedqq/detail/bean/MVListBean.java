package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MVListBean extends BaseHaloBean{

    /**
     * Response wrapper for the MV list.
     */
    public MVListData data;

}
