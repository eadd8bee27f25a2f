/*
 * Response wrapper extending BaseHaloBean whose payload is an AIGCDreamListData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class AIGCDreamListBean extends BaseHaloBean {
    public AIGCDreamListData data;
}
