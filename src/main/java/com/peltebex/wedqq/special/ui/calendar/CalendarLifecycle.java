package com.peltebex.wedqq.special.ui.calendar;

/**
 * 日历控件的释放：页面销毁时调用
 */
public interface CalendarLifecycle {

	/** 释放引用（如 handler） */
	default void release() {
	}

	/** 释放子 view */
	default void releaseViews() {
	}
}
