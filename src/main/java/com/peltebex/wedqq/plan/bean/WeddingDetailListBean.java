/*
 * Response wrapper whose data field carries a list of component groups.
 */
package com.peltebex.wedqq.plan.bean;

import library.base.bean.BaseHaloBean;

public class WeddingDetailListBean extends BaseHaloBean {
    public WeddingDetailListData data;
}
