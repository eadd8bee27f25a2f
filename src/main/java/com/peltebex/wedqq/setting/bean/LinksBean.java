/*
 * Response for the links request; ShareGiftActivity uses only coupon_rule, as the address its rule
 * link opens, and does not read about.
 */
package com.peltebex.wedqq.setting.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 链接接口
 */

public class LinksBean extends BaseHaloBean{
    public LinksData data;

    public class LinksData implements Serializable {
        /**
         * 邀请页规则链接
         */
        public String coupon_rule;

        /**
         * 关于我们页
         */
        public String about;

    }
}
