/*
 * Response wrapper whose data field carries the flat HallDetailDataOld payload.
 */
package com.peltebex.wedqq.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailBeanOld extends BaseHaloBean {

    public HallDetailDataOld data;
}
