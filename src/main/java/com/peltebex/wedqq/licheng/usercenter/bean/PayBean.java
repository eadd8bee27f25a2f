/*
 * Pairs BaseHaloBean's fields with a nested data object whose only field is pay_url.
 */
package com.peltebex.wedqq.licheng.usercenter.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayBean extends BaseHaloBean {

    public PayBeanData data;

    public class PayBeanData implements Serializable {
        public String pay_url;
    }
}
