/*
 * Holds the reply after holidays are set: a success flag and message.
 */
package com.peltebex.wedqq.special.ui.calendar.bean;

import java.io.Serializable;

/**
 * Description:日历 假日设置成功后 返回参数 模块
 *
 */
public class CalendarUpdateBean implements Serializable {

    public boolean ret;

    public String msg;

}
