/*
 * Response wrapper whose data field holds the PersonalInfoData carrying the user.
 */
package com.peltebex.wedqq.user.center.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人信息Bean
 */
public class PersonalInfoBean extends BaseHaloBean {
    public PersonalInfoData data;
}
