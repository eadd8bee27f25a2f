/*
 * Response wrapper extending BaseHaloBean whose payload is a CateTypeData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class CateTypeBean extends BaseHaloBean {
    public CateTypeData data;
}
