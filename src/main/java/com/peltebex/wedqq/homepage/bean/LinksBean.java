/*
 * Holds a data object with two strings, about and coupon_rule, on top of BaseHaloBean.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class LinksBean extends BaseHaloBean {
    public LinksData data;

    public class LinksData implements Serializable {

        public String about;
        public String coupon_rule;
    }
}
