/*
 * Response wrapper whose data field carries one PrepareListData payload.
 */
package com.peltebex.wedqq.homepage2.bean;

import library.base.bean.BaseHaloBean;

public class PrepareListBean extends BaseHaloBean {
    public PrepareListData data;
}
