/*
 * Builds a vertical LinearLayout with a fixed-height TextView header, hidden at first, above the
 * subclass-made view that takes the remaining height. A downward drag is intercepted once the
 * subclass reports it is at the top and the drag passes the touch slop. The header then follows
 * the drag, and a refresh starts if the drag is released beyond the header height. startLoading
 * refuses to run while refreshing, and each flag is cleared only by its matching onPull...Complete
 * call.
 */
package com.peltebex.wedqq.special.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（或滚到底）加载更多的容器：头部一行提示，下面是可刷新的控件。
 * 下拉超过头部高度松手即刷新；滚到底部时由子类调用 startLoading 加载下一页。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    /**
     * 48dp in pixels (96px at density 2.0). It serves both as the header height and as the pull
     * distance that triggers a refresh.
     */
    private final int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled = true;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private CharSequence lastUpdatedLabel = "";
    /**
     * Y of the last ACTION_DOWN; -1 means no drag is being tracked.
     */
    private float downY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        // Called from this constructor, before a subclass's own field initializers run, so the
        // override must not rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 makes the refreshable view fill whatever the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新控件已滚到顶部，可以下拉刷新。
     */
    protected abstract boolean isReadyForPullDown();

    /**
     * 加载状态或是否还有更多变化时，子类更新自己的底部提示。
     */
    protected abstract void onFooterStateChanged(boolean loading, boolean hasMoreData);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        // Tells the subclass at once, so its footer can reflect the new mode through
        // isScrollLoadEnabled.
        onFooterStateChanged(loading, hasMoreData);
    }

    public boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    public boolean isPullLoadEnabled() {
        return pullLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        onFooterStateChanged(loading, hasMoreData);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    /**
     * 显示刷新中的头部，delayMillis 毫秒后通知下拉刷新。
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // startRefreshing is posted to the UI thread after delayMillis. If a refresh is already
        // under way, it does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        onFooterStateChanged(false, hasMoreData);
    }

    private void startRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // An empty label gives just the in-progress text; otherwise the last-update label is
        // appended.
        headerView.setText(lastUpdatedLabel.length() == 0 ? "正在刷新..." : "正在刷新... 最后更新：" + lastUpdatedLabel);
        headerView.setVisibility(VISIBLE);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * 还有更多、且不在刷新或加载中时，通知上拉加载。
     */
    protected void startLoading() {
        if (loading || refreshing || !hasMoreData) {
            return;
        }
        loading = true;
        onFooterStateChanged(true, hasMoreData);
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0) {
            // Intercepts only after a DOWN was seen, with no refresh running, the child at its top
            // and a downward move beyond touchSlop. From then on, onTouchEvent below receives the
            // gesture.
            return !refreshing && isReadyForPullDown() && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                headerView.setVisibility(VISIBLE);
                // The text switches to release-to-refresh once the drag passes headerHeight, the
                // same threshold ACTION_UP uses.
                headerView.setText(dy > headerHeight ? "松开刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
                // Reset so MOVE events are not intercepted again until the next DOWN.
                downY = -1;
                if (dy > headerHeight) {
                    startRefreshing();
                } else if (!refreshing) {
                    // A short pull hides the header, unless a refresh already running still needs
                    // it shown.
                    headerView.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (!refreshing) {
                    headerView.setVisibility(GONE);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
