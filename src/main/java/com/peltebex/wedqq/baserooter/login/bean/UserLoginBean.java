package com.peltebex.wedqq.baserooter.login.bean;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {
}
