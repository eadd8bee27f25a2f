/*
 * Response wrapper whose data field carries a UnityCodeData record.
 */
package com.peltebex.wedqq.setting.bean;

import library.base.bean.BaseHaloBean;

/**
 * 版本 bean
 */

public class UnityCodeBean extends BaseHaloBean {
    public UnityCodeData data;
}
