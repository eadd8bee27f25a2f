// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout, not served by any registry): holds the content
// view with its header (a ClassicsHeader when the layout gives none, shown while refreshing) and footer. A drag down
// while the content is at its top refreshes through the caller's refresh listener; a drag up at its end, or
// scrolling to its end with auto load-more on, loads more, until the caller marks no more data. It answers both to the 2.x
// interface (com.scwang.smart.refresh.layout.api.RefreshLayout) and to the 1.x one (com.scwang.smartrefresh.layout.api.RefreshLayout).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which offsets its header, content and footer as the finger pulls, this
 * LinearLayout only stacks them and switches the header between shown and gone, so no pull or
 * bounce animation ever plays.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, com.scwang.smartrefresh.layout.api.RefreshLayout {
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce = true;
    private boolean enableOverScrollDrag = true;
    private boolean enableLoadMoreWhenContentNotFull = false;
    private boolean enableScrollContentWhenLoaded = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private int[] primaryColors;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener;
    private com.scwang.smartrefresh.layout.listener.OnLoadMoreListener onLoadMoreListener;
    private ScrollBoundaryDecider scrollBoundaryDecider;
    private View content;
    private float downY;
    /** The drag that the layout has taken from the content: 1 down (refresh), -1 up (load more), 0 none. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getRefreshHeader() == null) {
            addView(new ClassicsHeader(getContext()), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        getRefreshHeader().setVisibility(GONE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
                content = child;
                child.setOnScrollChangeListener(new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (enableAutoLoadMore && canLoadMore()) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    /**
     * Follows a gesture: once it moves past the touch slop down while the content is at its top, or up while it is
     * at its end, the layout takes it from the content; released past the trigger distance, it refreshes or loads
     * more. Other gestures stay with the content.
     */
    private boolean drag(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (dragging == 0 && !refreshing && !loading) {
                    dragging = dy > slop && canRefresh() ? 1 : dy < -slop && canLoadMore() ? -1 : 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The trigger is a fixed 60 dp of drag, for example 180 px at density 3, where the
                // library compares the pull with the header's height times its trigger rate.
                if (dragging * dy > 60 * getResources().getDisplayMetrics().density) {
                    if (dragging > 0) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                dragging = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    private boolean canRefresh() {
        if (!enableRefresh || content == null || (refreshListener == null && onRefreshListener == null)) {
            return false;
        }
        return scrollBoundaryDecider != null ? scrollBoundaryDecider.canRefresh(content) : !content.canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        if (!enableLoadMore || noMoreData || content == null || (loadMoreListener == null && onLoadMoreListener == null)) {
            return false;
        }
        if (scrollBoundaryDecider != null) {
            return scrollBoundaryDecider.canLoadMore(content);
        }
        return !content.canScrollVertically(1) && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1));
    }

    private void startRefresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            onRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!loading && !refreshing) {
            loading = true;
            ClassicsFooter footer = (ClassicsFooter) getRefreshFooter();
            if (footer != null) {
                footer.onLoadStateChanged(true, false);
            }
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            } else {
                onLoadMoreListener.onLoadMore(this);
            }
        }
    }

    private void setRefreshing(boolean value) {
        refreshing = value;
        View header = getRefreshHeader();
        if (header instanceof ClassicsHeader) {
            ((ClassicsHeader) header).onRefreshStateChanged(value);
        }
        if (header != null) {
            header.setVisibility(value ? VISIBLE : GONE);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public View getRefreshHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public View getRefreshFooter() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsFooter) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public SmartRefreshLayout setPrimaryColors(int... primaryColors) {
        // Only the first color is used, as this layout's own background; the library hands the
        // colors on to its header and footer instead.
        this.primaryColors = primaryColors;
        if (primaryColors.length > 0) {
            setBackgroundColor(primaryColors[0]);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        View footer = getRefreshFooter();
        if (footer != null) {
            footer.setVisibility(enabled ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout H(boolean enabled) {
        return (SmartRefreshLayout) setEnableRefresh(enabled);
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        // The bounce, over-scroll drag and scroll-content-when-loaded flags are only stored and
        // read nowhere in this stub, so unlike the library they change nothing.
        enableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        enableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (listener != null) {
            // A non-null listener turns load more on even after setEnableLoadMore(false), whereas
            // the library leaves it off once load more was set by hand.
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        ClassicsFooter footer = (ClassicsFooter) getRefreshFooter();
        if (footer != null) {
            footer.onLoadStateChanged(loading, noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        ClassicsFooter footer = (ClassicsFooter) getRefreshFooter();
        if (footer != null) {
            footer.onLoadStateChanged(false, noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        if (refreshing) {
            setRefreshing(false);
        }
        if (loading) {
            finishLoadMore();
        }
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        // Unlike the library, which opens the header and calls the refresh listener after the
        // delay, this only hides the header after the delay and calls no listener, so the caller
        // must start its own load; it always returns true.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                setNoMoreData(noMoreData);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider boundary) {
        scrollBoundaryDecider = boundary;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                setNoMoreData(noMoreData);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        setNoMoreData(true);
        return this;
    }
}
