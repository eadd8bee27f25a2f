/*
 * Keeps a separately bound copy of the current section header and paints it over the top of the
 * list after the children. The scroll listener that init installs on the base class runs
 * updatePinnedView on every scroll. That method picks the header, rebinds it when the section
 * changes, and works out how far the next header pushes it up; dispatchDraw paints it at that
 * offset. setOnScrollListener is redirected to a delegate that this listener calls first.
 * dispatchTouchEvent turns a tap on the painted header into an item click.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的列表：适配器实现 PinnedSectionListAdapter，isItemViewTypePinned 为真的条目是分组标题。
 * 滚动时当前分组的标题固定画在列表顶部，下一个分组的标题到来时把它顶上去；点击吸顶的标题等同点击该条目。
 */
public class PinnedSectionListView extends ListView {

    /**
     * Header rows are recognized by view type rather than by position; the adapter decides which
     * of its types are headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener delegateScrollListener;
    private View pinnedView;
    /**
     * pinnedPosition is -1 when nothing is pinned. pinnedView keeps the last bound view even then,
     * so getView can reuse it as convertView.
     */
    private int pinnedPosition = -1;
    /**
     * Always 0 or negative: how far the next header pushes the pinned one up.
     */
    private int translateY;
    private boolean shadowVisible = true;
    private GradientDrawable shadowDrawable;
    private int shadowHeight;
    private float downX;
    private float downY;

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // super is needed because this class's setOnScrollListener only stores a delegate. Without
        // a listener on the base class, updatePinnedView would never run.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (delegateScrollListener != null) {
                    delegateScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (delegateScrollListener != null) {
                    delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinnedView(firstVisibleItem, visibleItemCount);
            }
        });
        // The shadow is 8 dp tall and drawn as a top-to-bottom gradient just below the header.
        shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
        shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x33000000, 0x00000000});
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        delegateScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // addHeaderView and addFooterView wrap the adapter, so it is unwrapped before checking for
        // the section interface. Without that interface nothing is pinned.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount()
                && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        // Converts to adapter positions by removing the list's header rows. While a list header
        // row is still first, first is negative and nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || first < 0 || visibleItemCount == 0) {
            clearPinnedView();
            return;
        }
        // 当前分组：第一个可见条目及其之前最近的分组标题
        int section = -1;
        // Walks back from the first visible row to the nearest header row, clamped to getCount()-1
        // for footer rows past the adapter's end: with headers at 0 and 5, first 7 gives section
        // 5.
        for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        // 标题本身就在顶部且没有滚出时不需要吸顶
        View firstChild = getChildAt(0);
        // When the header is itself the first row and its top has not gone above the top padding,
        // the real row already shows it. The pinned copy takes over once it scrolls under the
        // padding.
        if (section < 0 || (section == first && firstChild != null && firstChild.getTop() >= getPaddingTop())) {
            clearPinnedView();
            return;
        }
        // The header is fetched and measured only on a section change, after a data change, or
        // when none exists yet, not on every scroll. Width is the list's inner width; height is
        // whatever the view asks for.
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            // Laid out at 0,0 because it is never added as a child; dispatchDraw positions it by
            // translating the canvas.
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // 下一个分组标题到来时把吸顶的标题顶上去
        translateY = 0;
        // Stops at the first header below the first row. If that header's top is within the pinned
        // header's height, the overlap becomes the push-up: padding 0, height 40 and a next top of
        // 25 give -15.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (isPinned(adapter, position)) {
                View child = getChildAt(i);
                if (child != null && child.getTop() < pinnedView.getHeight() + getPaddingTop()) {
                    translateY = child.getTop() - pinnedView.getHeight() - getPaddingTop();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // 数据变化后下次滚动回调时重新绑定吸顶的标题
        pinnedPosition = -1;
    }

    private void clearPinnedView() {
        if (pinnedPosition != -1) {
            pinnedPosition = -1;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so it covers the rows beneath. Save and restore keep the
        // translation from reaching later drawing.
        if (pinnedView != null && pinnedPosition != -1) {
            int top = getPaddingTop() + translateY;
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            pinnedView.draw(canvas);
            if (shadowVisible) {
                shadowDrawable.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
                shadowDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击吸顶的标题等同点击该条目
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A tap needs less than touch slop of movement on both axes since ACTION_DOWN, and the
        // finger must lift inside the header's painted band, push-up offset included.
        if (pinnedView != null && pinnedPosition != -1 && ev.getAction() == MotionEvent.ACTION_UP
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                && ev.getY() >= getPaddingTop() + translateY
                && ev.getY() <= getPaddingTop() + translateY + pinnedView.getHeight()) {
            // Header rows are added back to get the list position that getItemIdAtPosition and the
            // click listener expect.
            int position = pinnedPosition + getHeaderViewsCount();
            if (getOnItemClickListener() != null) {
                performItemClick(pinnedView, position, getItemIdAtPosition(position));
            }
            // The list has already seen the DOWN, so it gets a CANCEL copy. This ends its pressed
            // state and pending click on the row under the header. The UP itself is consumed and
            // the copy is recycled.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
