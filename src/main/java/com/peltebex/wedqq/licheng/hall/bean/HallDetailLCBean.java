/*
 * Response bean that adds a hall detail payload to the fields of the shared base bean.
 */
package com.peltebex.wedqq.licheng.hall.bean;

import library.base.bean.BaseHaloBean;

public class HallDetailLCBean extends BaseHaloBean {

    public HallDetailLCData data;

}
