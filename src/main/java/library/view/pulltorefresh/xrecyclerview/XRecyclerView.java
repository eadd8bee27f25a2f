/*
 * RecyclerView that wraps any adapter it is given in WrapAdapter, which places a refresh header at
 * position 0, then the views from addHeaderView, then the data, then a footer while load-more is
 * enabled. Touch moves at the top grow the header by one third of the finger's travel. On release,
 * a header at least refreshHeight tall starts a refresh and a shorter one collapses. When
 * scrolling stops with the last position visible, load-more starts. isRefreshing, isLoadingMore
 * and isNoMore block both paths until the caller reports back through refreshComplete,
 * loadMoreComplete or setNoMore.
 */
package library.view.pulltorefresh.xrecyclerview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持下拉刷新和上拉加载更多的 RecyclerView。
 * 列表在顶部时继续下拉，松手时拉出的高度超过刷新头高度即回调 LoadingListener.onRefresh，
 * 滑到最后一条时回调 onLoadMore；数据到达后调用 refreshComplete（或 loadMoreComplete）结束。
 * addHeaderView 添加的头部显示在列表数据之前。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The view types start at 10000; the wrapped adapter's own types must stay outside this range,
     * or onCreateViewHolder will return a header or the footer for them.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;
    /**
     * Finger travel is divided by this value: dragging 90 px grows the header by 30 px.
     */
    private static final float DRAG_RATE = 3;

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isNoMore = false;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final ImageView arrowView;
    private final LinearLayout footerView;
    private final TextView footerText;
    /**
     * Full header height of 60dp. At density 3 this is 180 px, which takes about 540 px of finger
     * travel to reach.
     */
    private final int refreshHeight;
    private WrapAdapter wrapAdapter;
    /**
     * A value of -1 means no previous touch position; onTouchEvent sets it on the next event.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        // The header starts at zero height, so it takes no space until it is pulled or refresh is
        // called.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        arrowView = new ImageView(context);
        refreshHeader.addView(arrowView);
        ProgressBar refreshProgress = new ProgressBar(context);
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams((int) (30 * density), (int) (30 * density)));

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        footerText = new TextView(context);
        footerView.addView(footerText);
        // The footer is hidden until a load-more starts or setNoMore(true) is called.
        footerView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /**
     * getItemCount includes the footer slot only while load-more is enabled, so the wrapper must
     * recount.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
        if (!enabled) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * 刷新头的进度样式（原样式编号），此处刷新头统一用系统进度条
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * 加载更多的进度样式（原样式编号），此处统一用文字提示
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * Added headers follow the refresh header in the order they were added, and the recount shifts
     * all data positions.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示刷新头并回调 onRefresh
     */
    public void refresh() {
        // Opens the header to full height without any touch. It does nothing when pull-to-refresh
        // is disabled or no listener is set.
        if (pullRefreshEnabled && loadingListener != null) {
            isRefreshing = true;
            setRefreshHeaderHeight(refreshHeight);
            loadingListener.onRefresh();
        }
    }

    /**
     * Also ends any load-more, so one call after a reload clears both states; the footer stays
     * visible only in the no-more state.
     */
    public void refreshComplete() {
        isRefreshing = false;
        setRefreshHeaderHeight(0);
        loadMoreComplete();
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
        if (!isNoMore) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * With true, the footer shows the no-more text and onScrollStateChanged stops starting loads.
     * A pull-to-refresh clears this flag again, but refresh() does not.
     */
    public void setNoMore(boolean noMore) {
        isLoadingMore = false;
        isNoMore = noMore;
        footerText.setText(noMore ? "没有更多了" : "正在加载...");
        footerView.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void reset() {
        // setNoMore(false) runs first so that loadMoreComplete, reached through refreshComplete,
        // then hides the footer.
        setNoMore(false);
        refreshComplete();
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Negative heights are clamped, so pushing up past collapsed stays at zero.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each new adapter gets a new wrapper, which registers its own observer on the inner
        // adapter.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // In grids, the header and footer positions take the whole row. The lookup reads
        // wrapAdapter on every call, so setAdapter and setLayoutManager may be called in either
        // order.
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layout;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && !wrapAdapter.isContent(position) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Loading only starts once scrolling has settled, with a listener set, load-more enabled,
        // no refresh or load in progress, and the no-more state off.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || isLoadingMore || isRefreshing || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest of them is used.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = 0;
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else {
            // Other layout managers never trigger load-more.
            return;
        }
        // Example: with no added headers and 20 items the count is 22, so position 21, the footer
        // slot, must be visible. isLoadingMore blocks repeated calls until the caller reports
        // back.
        if (layoutManager.getItemCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1) {
            isLoadingMore = true;
            footerText.setText("正在加载...");
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private boolean isOnTop() {
        // The header's row must be attached and the list unable to scroll further up, or a drag
        // scrolls the list instead.
        return refreshHeader.getParent() != null && !canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a gesture ends seeds the reference position, so the first move
        // gives no jump.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        // Only DOWN and MOVE are handled by name; UP, CANCEL and every other action reach the
        // default branch and end the drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Down moves open the header. Once it is open, up moves shrink it too. Returning
                // false without calling super stops the list from scrolling while the header is
                // stretched.
                if (pullRefreshEnabled && !isRefreshing && isOnTop() && (deltaY > 0 || refreshHeader.getHeight() > 0)) {
                    setRefreshHeaderHeight((int) (refreshHeader.getHeight() + deltaY / DRAG_RATE));
                    if (refreshHeader.getHeight() > 0) {
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !isRefreshing && refreshHeader.getHeight() > 0) {
                    // getHeight is the height from the last layout pass. Example: with
                    // refreshHeight 180, a header released at 150 collapses, and one released at
                    // 200 snaps back to 180 and refreshes.
                    if (refreshHeader.getHeight() >= refreshHeight && loadingListener != null) {
                        isRefreshing = true;
                        // A pull-to-refresh starts the list afresh, so the no-more state is
                        // cleared and load-more can run again.
                        isNoMore = false;
                        setRefreshHeaderHeight(refreshHeight);
                        loadingListener.onRefresh();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 在数据前加上刷新头和 addHeaderView 的头部，数据后加上加载更多的底部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        /**
         * Every inner change is forwarded as a full notifyDataSetChanged, because the inner
         * positions would otherwise need shifting by headerCount.
         */
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int headerCount() {
            // The refresh header is always counted, even while pull-to-refresh is disabled.
            return 1 + headerViews.size();
        }

        boolean isContent(int position) {
            return position >= headerCount() && position < headerCount() + adapter.getItemCount();
        }

        /**
         * Example with two added headers and three items: positions 0 to 1 to 2 give types 10000,
         * 10002, 10003, positions 3 to 5 give the inner adapter's types, and position 6 gives the
         * footer type 10001.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return TYPE_HEADER_BASE + position - 1;
            }
            int adjPosition = position - headerCount();
            if (adjPosition < adapter.getItemCount()) {
                return adapter.getItemViewType(adjPosition);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footerView);
            }
            // Each added header's type encodes its index in headerViews.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header and footer holders wrap the shared prebuilt views, so they are never
            // bound; only data positions are passed on, shifted back by headerCount.
            if (isContent(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public int getItemCount() {
            // Example: 20 items with two added headers and load-more on gives 1 + 2 + 20 + 1 = 24.
            return headerCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
