/*
 * Carries an AIGCVideoPlayData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class AIGCIVideoPlayBean extends BaseHaloBean{
    public AIGCVideoPlayData data;
}
