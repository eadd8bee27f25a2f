/*
 * Response bean whose data holds a single phone number string.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

/**
 * 电话
 */

public class TelBean extends BaseHaloBean {
    public TelData data;

    /**
     * Static nested, so it can be created without a TelBean instance.
     */
    public static class TelData implements Serializable {
        public String tel;
    }
}
