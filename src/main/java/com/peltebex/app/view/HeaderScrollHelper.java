/*
 * Lets a collapsing header ask the current page's scrollable view whether it is at its top, and
 * pass leftover fling speed on to it. The page registers that view through ScrollableContainer;
 * until one is set, or when it returns null, the view counts as at top and scrolling does nothing.
 */
package com.peltebex.app.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * HeaderScrollView 与其下方当前可滚动列表之间的协作：判断列表是否已滚到顶部，以及把剩余的惯性滑动交给列表。
 */
public class HeaderScrollHelper {

    /**
     * 提供当前页中的可滚动控件（ListView、ScrollView、RecyclerView、WebView）
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer scrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (scrollableContainer == null) {
            return null;
        }
        return scrollableContainer.getScrollableView();
    }

    /**
     * 当前列表是否已在顶部（没有列表时视为在顶部）
     */
    public boolean isTop() {
        View scrollableView = getScrollableView();
        // canScrollVertically(-1) is false when the view cannot scroll further up, meaning it is
        // already at its top.
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }

    /**
     * 头部已完全展开后，把向下的惯性速度交给列表继续滑动
     */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View scrollableView = getScrollableView();
        // Each type takes a different input: list views use distance and duration, the other three
        // use velocityY; any other view type is ignored.
        if (scrollableView instanceof AbsListView) {
            ((AbsListView) scrollableView).smoothScrollBy(distance, duration);
        } else if (scrollableView instanceof ScrollView) {
            ((ScrollView) scrollableView).fling(velocityY);
        } else if (scrollableView instanceof RecyclerView) {
            ((RecyclerView) scrollableView).fling(0, velocityY);
        } else if (scrollableView instanceof WebView) {
            ((WebView) scrollableView).flingScroll(0, velocityY);
        }
    }
}
