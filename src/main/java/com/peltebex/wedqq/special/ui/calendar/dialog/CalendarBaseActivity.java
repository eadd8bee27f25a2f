package com.peltebex.wedqq.special.ui.calendar.dialog;

/**
 * 日历页面的基类，生命周期见 com.peltebex.wedqq.ui.base.BaseActivity。
 */
public abstract class CalendarBaseActivity extends com.peltebex.wedqq.ui.base.BaseActivity {
}
