/*
 * Response bean that carries one detail payload in its data field, on top of what BaseHaloBean
 * holds.
 */
package com.peltebex.wedqq.mv.bean;

import library.base.bean.BaseHaloBean;

public class MVDetailBean extends BaseHaloBean {
    public MVDetailData data;
}
