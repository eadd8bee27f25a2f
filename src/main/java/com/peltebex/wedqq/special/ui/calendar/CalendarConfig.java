package com.peltebex.wedqq.special.ui.calendar;

/**
 * 日历的共用设置：翻月动画时长、日历左右留白，以及打开档期日历前由页面设置的日历模式
 */
public class CalendarConfig {

    /** 翻月滑动动画的时长（毫秒） */
    public static final int ANIMATION_DURATION = 300;

    /** 日历网格左右两侧各留的宽度（dp），7 列平分剩下的屏幕宽度 */
    public static final int CELL_PADDING_DP = 8;

    /** 日历模式，打开档期日历页之前由调用页设置 */
    public static int mode;
}
