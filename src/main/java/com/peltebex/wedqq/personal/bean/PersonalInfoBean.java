/*
 * Response wrapper whose data field carries the personal page profile.
 */
package com.peltebex.wedqq.personal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 个人主页信息接口的返回
 */
public class PersonalInfoBean extends BaseHaloBean {
    public PersonalInfoData data;
}
