/*
 * Extends BaseHaloBean and carries an AdviseData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class AdviseBean extends BaseHaloBean {

    public AdviseData data;
}
