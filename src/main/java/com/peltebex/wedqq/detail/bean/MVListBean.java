/*
 * Carries an MVListData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class MVListBean extends BaseHaloBean{

    public MVListData data;

}
