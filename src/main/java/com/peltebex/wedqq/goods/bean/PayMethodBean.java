/*
 * List item holding the payment-method options and a flag for whether more options are shown.
 */
package com.peltebex.wedqq.goods.bean;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 更多支付方式
 */

public class PayMethodBean implements Serializable, ListItem {
    public List<ChooseMethodBean> data;
    public boolean isShowMore;
}
