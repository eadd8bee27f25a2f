/*
 * Lets a page hide or show its bottom bar when a child list scrolls.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

/**
 * 页面底部栏的显示和隐藏（列表滚动时收起底部栏，回滚时再显示）
 */
public interface BottomBarController {

    void hideBottomBar();

    void showBottomBar();
}
