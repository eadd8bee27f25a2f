/*
 * Implements a vertical layout whose first child is a header that slides off the top before the
 * content below it scrolls. dispatchTouchEvent locks each gesture to one axis. Vertical drags move
 * this view through scrollBy and scrollTo, which clamp scrollY to between 0 and maxY. On release,
 * a fast gesture starts a Scroller fling that computeScroll plays frame by frame. computeScroll
 * hands any fling left over after the header collapses to the helper's list. maxY comes from
 * onMeasure, so scrolling is pinned at 0 until the first measure has run.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 带可折叠头部的纵向布局：第一个子控件是头部，其下是内容（通常是带列表的 ViewPager）。
 * 向上滑动时先把头部滚出屏幕（最多滚到只剩 topOffset），头部收起后才让列表自己滚动；
 * 向下滑动时列表回到顶部后再把头部拉出。当前页的列表通过 setCurrentScrollableContainer 告知。
 * 滚动位置变化时回调 OnScrollListener.onScroll(当前位置, 最大位置)。
 */
public class HeaderScrollView extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Direction of the last fling, set on release; computeScroll reads it to decide whether the
     * scroller moves the header directly or only while the list is at its top.
     */
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;

    private final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Wraps the current page's scrollable container; this view asks it whether the list is at its
     * top and passes it leftover fling through smoothScrollBy.
     */
    private final HeaderScrollHelper scrollHelper = new HeaderScrollHelper();
    private OnScrollListener onScrollListener;

    private View headView;
    private int topOffset = 0;
    /**
     * Largest allowed scrollY, which is how far the header can slide away: header height minus
     * topOffset, never below 0. For example, a 600px header with topOffset 120 gives 480.
     */
    private int maxY = 0;
    private int direction;
    /**
     * Scroller Y at the previous frame; downward flings apply only the change since then, so the
     * header follows the scroller's steps instead of jumping to its absolute position.
     */
    private int lastScrollerY;
    private float downX;
    private float downY;
    private float lastY;
    /**
     * Once movement passes the touch slop, the gesture is locked to one axis; the flags stay fixed
     * until the next ACTION_DOWN.
     */
    private boolean verticalScroll;
    private boolean horizontalScroll;
    /**
     * 本次触摸的纵向拖动已由本控件滚动头部：抬起时子控件收到取消，不再当作点击
     */
    private boolean headerDragged;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        scrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 头部收起后仍留在屏幕上的高度
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // maxY depends on topOffset and is recomputed only in onMeasure, so a new layout pass is
        // needed.
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is taken as the header; later children form the scrolling content.
        if (getChildCount() > 0) {
            headView = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Covers the case where children were added from code rather than inflated, so
        // onFinishInflate found none.
        if (headView == null && getChildCount() > 0) {
            headView = getChildAt(0);
        }
        if (headView != null) {
            // The header is measured with an UNSPECIFIED height so it takes its natural height
            // whatever this view's height is.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, headView.getMeasuredHeight() - topOffset);
        }
        // 内容区高度为本控件高度，头部在其上方额外占 maxY，可滚出
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    /**
     * scrollTo clamps to maxY, so in practice this is true exactly when the header is fully
     * collapsed.
     */
    private boolean isStickied() {
        return getScrollY() >= maxY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentX = ev.getX();
        float currentY = ev.getY();
        // A tracker is created per gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                verticalScroll = false;
                horizontalScroll = false;
                headerDragged = false;
                downX = currentX;
                downY = currentY;
                lastY = currentY;
                // A new touch stops a running fling so the finger takes over at once.
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastY 500 and current 480 give
                // deltaY 20, which scrolls the header up by 20.
                float deltaY = lastY - currentY;
                lastY = currentY;
                float shiftX = Math.abs(currentX - downX);
                float shiftY = Math.abs(currentY - downY);
                if (!verticalScroll && !horizontalScroll) {
                    if (shiftX > touchSlop && shiftX > shiftY) {
                        horizontalScroll = true;
                    } else if (shiftY > touchSlop && shiftY > shiftX) {
                        verticalScroll = true;
                    }
                }
                // 头部未收起，或列表在顶部且向下拉时，由本控件滚动
                if (verticalScroll && (!isStickied() || (scrollHelper.isTop() && deltaY < 0))) {
                    // Adds 0.5 and truncates, so 2.6 becomes 3 and -2.6 becomes -2.
                    scrollBy(0, (int) (deltaY + 0.5f));
                    invalidate();
                    headerDragged = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (headerDragged) {
                    // Children that received the DOWN see a cancel instead of an up, so a drag
                    // that moved the header does not end as a click on a list item.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                if (verticalScroll) {
                    // Units of 1000 give pixels per second, capped at the platform's maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    // Negated so a positive value means the finger moved up, which matches scrollY
                    // increasing.
                    float yVelocity = -velocityTracker.getYVelocity();
                    if (Math.abs(yVelocity) > minimumVelocity) {
                        direction = yVelocity > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                        // A fling is started only when an upward fling can still collapse the
                        // header, or a downward fling meets a list already at its top; && binds
                        // tighter than ||.
                        if (direction == DIRECTION_UP && !isStickied() || direction == DIRECTION_DOWN && scrollHelper.isTop()) {
                            // Bounds are left open here; scrollTo does the clamping, and
                            // computeScroll hands off or stops at the limits.
                            scroller.fling(0, getScrollY(), 0, (int) yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                            lastScrollerY = getScrollY();
                            invalidate();
                        }
                    }
                }
                // The tracker is recycled on every up or cancel, vertical or not, and the next
                // event obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        // Every event except a header-moving drag also reaches the children, and this view always
        // reports the event as consumed.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; the invalidate at the end asks for the next frame while the fling
        // lasts.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            if (direction == DIRECTION_UP) {
                if (isStickied()) {
                    // 头部已收起，剩余的惯性交给列表
                    int distance = scroller.getFinalY() - currY;
                    // Remaining distance and time go to the list. For example, final Y 1500 with
                    // current 480 leaves 1020px for the list to scroll.
                    int duration = scroller.getDuration() - scroller.timePassed();
                    scrollHelper.smoothScrollBy((int) scroller.getCurrVelocity(), distance, duration);
                    scroller.abortAnimation();
                    return;
                }
                // Clamped to maxY, so once the header is collapsed the next frame finds isStickied
                // true and hands off.
                scrollTo(0, currY);
            } else if (scrollHelper.isTop()) {
                int deltaY = currY - lastScrollerY;
                scrollTo(0, getScrollY() + deltaY);
                // At 0 the header is fully shown, so the rest of the fling is dropped.
                if (getScrollY() <= 0) {
                    scroller.abortAnimation();
                    return;
                }
            }
            lastScrollerY = currY;
            invalidate();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // The x argument is ignored; horizontal scroll always stays 0.
        scrollTo(0, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxY) {
            y = maxY;
        } else if (y <= 0) {
            y = 0;
        }
        super.scrollTo(x, y);
        // The listener is called on every scrollTo, from drags and flings alike, even when the
        // clamped value did not change.
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }
}
