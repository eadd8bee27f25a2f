/*
 * Server reply bean whose data object carries one upload token string, qiniu_token.
 */
package com.peltebex.wedqq.utils;

import library.base.bean.BaseHaloBean;

import java.io.Serializable;

/**
 * 七牛存储的token
 */

public class UpTokenBean extends BaseHaloBean {
    public UpTokenData data;

    public static class UpTokenData implements Serializable {
        public String qiniu_token;
    }
}
