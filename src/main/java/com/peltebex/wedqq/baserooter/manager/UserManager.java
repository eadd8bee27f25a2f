/*
 * Singleton holding the current user's IM identity. Each getInstance call rereads the login data
 * from LoginSession and replaces im. If there is no login data, or it has no im, im becomes a new
 * empty ImBean.
 */
package com.peltebex.wedqq.baserooter.manager;

import com.peltebex.wedqq.baserooter.login.bean.ImBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;

import app.core.LoginSession;

/**
 * 当前登录用户：im 为登录返回数据里的腾讯云通讯身份（未登录或没有时为空的 ImBean）
 */
public class UserManager {

    private static final UserManager instance = new UserManager();

    public ImBean im = new ImBean();

    private UserManager() {
    }

    public static UserManager getInstance() {
        UserLoginData data = LoginSession.getLoginData();
        // im is refreshed on every getInstance call, so a reference to it kept from earlier may
        // not match the current session.
        instance.im = data != null && data.im != null ? data.im : new ImBean();
        return instance;
    }
}
