/*
 * Response wrapper extending BaseHaloBean whose payload is an AIGCListData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class AIGCListBean extends BaseHaloBean {
    public AIGCListData data;
}
