/*
 * Extends BaseHaloBean and carries a QuotedPriceListData payload in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

public class QuotedPriceListBean extends BaseHaloBean {

    public QuotedPriceListData data;
}
