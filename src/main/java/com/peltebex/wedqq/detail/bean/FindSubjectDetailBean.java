/*
 * Carries a FindSubjectDetailData payload in data on top of BaseHaloBean.
 */
package com.peltebex.wedqq.detail.bean;

import library.base.bean.BaseHaloBean;

public class FindSubjectDetailBean extends BaseHaloBean {
    public FindSubjectDetailData data;

}
