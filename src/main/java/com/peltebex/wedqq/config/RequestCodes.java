package com.peltebex.wedqq.config;

/**
 * 页面之间的请求码
 */
public class RequestCodes {
    /** 预约（登录后回来继续预约） */
    public static final int APPOINTMENT = 8192;
    public static final int REQUEST_APPOINTMENT = APPOINTMENT;
    public static final int APPOINTMENT_REQUEST_CODE = APPOINTMENT;
}
