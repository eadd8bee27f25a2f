/*
 * Extends BaseHaloBean and carries a MinePointData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class MinePointBean extends BaseHaloBean {

    public MinePointData data;
}
