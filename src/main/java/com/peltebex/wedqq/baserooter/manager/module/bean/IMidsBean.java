/*
 * Response wrapper that carries a group and agent id payload alongside the base fields.
 */
package com.peltebex.wedqq.baserooter.manager.module.bean;

import library.base.bean.BaseHaloBean;

public class IMidsBean extends BaseHaloBean {
    public IMidsData data;
}
