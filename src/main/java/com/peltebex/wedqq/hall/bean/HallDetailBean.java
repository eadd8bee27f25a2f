/*
 * Response wrapper holding the hall detail payload in data, on top of the base response fields.
 */
package com.peltebex.wedqq.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailBean extends BaseHaloBean {

    public HallDetailData data;
}
