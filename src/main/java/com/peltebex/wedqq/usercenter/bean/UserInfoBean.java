/*
 * Extends BaseHaloBean and carries a login UserBean in its data field.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;
import com.peltebex.wedqq.baserooter.login.bean.UserBean;

public class UserInfoBean extends BaseHaloBean {

    public UserBean data;
}
