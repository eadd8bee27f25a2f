/*
 * Response wrapper extending BaseHaloBean whose payload is a WeddingCaseData.
 */
package com.peltebex.wedqq.homepage.bean;

import library.base.bean.BaseHaloBean;

public class WeddingCaseBean  extends BaseHaloBean {


    public WeddingCaseData data;

}
