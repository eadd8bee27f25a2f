/*
 * A page that can hand its scrollable view to an outer container and receive data pushed in from
 * outside.
 */
package ui;

import android.view.View;

/**
 * 分页中的一页（fragment）：向外提供自己的可滚动控件（供 HeaderScrollView 判断和传递滑动），并接收外部传来的数据。
 */
public interface StateView {

    /**
     * 本页的可滚动控件（列表）
     */
    View getContentView();

    /**
     * Defaults to the content view. Override it when the view that actually scrolls is a different
     * one.
     */
    default View getScrollableView() {
        return getContentView();
    }

    /**
     * 外部传给本页的数据
     */
    void onBindData(Object message);
}
