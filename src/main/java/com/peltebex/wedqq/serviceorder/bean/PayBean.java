/*
 * Response wrapper whose nested data object carries a single pay_url string.
 */
package com.peltebex.wedqq.serviceorder.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class PayBean extends BaseHaloBean {

    public PayBeanData data;

    public class PayBeanData implements Serializable {
        public String pay_url;
    }
}
