/*
 * Response type for the code request; its data holds one value string.
 */
package com.peltebex.wedqq.appointment.bean;

import library.base.bean.BaseHaloBean;

/**
 * 发送验证码
 */
public class VerCodeBean extends BaseHaloBean {
    public class VerCodeInfo {
        public String value;
    }

    public VerCodeInfo data;
}
