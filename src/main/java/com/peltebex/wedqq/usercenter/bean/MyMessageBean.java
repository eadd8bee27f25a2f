/*
 * Response wrapper for the message box; its data field holds a MyMessageData.
 */
package com.peltebex.wedqq.usercenter.bean;

import library.base.bean.BaseHaloBean;

/**
 * 功能描述：我的-消息盒子
 */
public class MyMessageBean extends BaseHaloBean {

    public MyMessageData data;

}
