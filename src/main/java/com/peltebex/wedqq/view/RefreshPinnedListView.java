/*
 * Supplies a PinnedSectionListView with a hidden status footer as PullToRefreshBase's refreshable
 * view. The list's scroll listener, held by PinnedSectionListView as its delegate, calls
 * startLoading when the last row comes into view. onFooterStateChanged then shows or hides the
 * footer and sets its text from the loading and more-data flags.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.special.view.pullrefresh.PullToRefreshBase;

/**
 * 可下拉刷新的吸顶分组列表；开启滚动加载后，滚到最后一行即加载下一页，列表底部显示加载状态。
 */
public class RefreshPinnedListView extends PullToRefreshBase<ListView> {

    private TextView footerView;

    public RefreshPinnedListView(Context context) {
        super(context);
    }

    public RefreshPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView listView = new PinnedSectionListView(context);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(0, padding, 0, padding);
        footerView.setVisibility(View.GONE);
        // Added as not selectable, so the footer takes no clicks, but it still counts in
        // totalItemCount, which the load check relies on.
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 最后一行（底部提示）出现在屏幕上时加载下一页
                if (isScrollLoadEnabled() && totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // totalItemCount > 1 means there is at least one row besides the footer.
                    startLoading();
                }
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // Pull-down is allowed when the list has no rows, or when the first row is at the top and
        // not under the top padding.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected void onFooterStateChanged(boolean loading, boolean hasMoreData) {
        if (footerView == null) {
            return;
        }
        // Visibility follows isScrollLoadEnabled at each state change, so turning scroll load off
        // hides the footer at the next change.
        footerView.setVisibility(isScrollLoadEnabled() ? View.VISIBLE : View.GONE);
        footerView.setText(loading ? "正在加载..." : hasMoreData ? "上拉加载更多" : "没有更多了");
    }
}
