/*
 * Response wrapper carrying a hall price breakdown in data.
 */
package com.peltebex.wedqq.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailPriceBean extends BaseHaloBean {

    public HallDetailPriceData data;
}
