/*
 * Carries an AIGCDreamData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class AIGCDreamBean extends BaseHaloBean {
    public AIGCDreamData data;
}
