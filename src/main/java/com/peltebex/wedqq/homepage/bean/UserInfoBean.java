/*
 * Response bean whose data field carries a UserBean.
 */
package com.peltebex.wedqq.homepage.bean;

import com.peltebex.wedqq.baserooter.login.bean.UserBean;

import library.base.bean.BaseHaloBean;

/**
 * 用户信息bean
 */

public class UserInfoBean extends BaseHaloBean {
    public UserBean data;
}
