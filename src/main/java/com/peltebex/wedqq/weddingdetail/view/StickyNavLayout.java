/*
 * Moves its own content through getScrollY, from 0 up to the summed header height, so the header
 * children slide away above a last child that is as tall as the layout. Three inputs drive that
 * one offset: nested pre-scroll and pre-fling from a list inside the last child, drags that start
 * on the header, and an OverScroller that computeScroll steps for flings and for
 * scrollToStick/scrollToTop. Every move passes through scrollTo, which clamps the offset, reports
 * it and fires the stick callback when the state changes. onMeasure makes the layout taller than
 * its own height by the header height, which creates that scroll range.
 */
package com.peltebex.wedqq.weddingdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

/**
 * 商品详情的吸顶布局：竖直排列，最后一个子控件是内容页（ViewPager），它的高度等于本布局的高度，
 * 上面的子控件（封面、标题、价格等）作为头部。向上滑时先把头部滑出去，头部完全滑出后内容页“吸顶”，
 * 之后的滑动交给内容页里的列表；列表回到顶部后继续下拉再把头部滑回来。
 * 滑动时回调 OnStickStateChangeListener.onScroll（已滑动的距离和封面图的视差位移），
 * 吸顶状态改变时回调 onStickStateChange。
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public interface OnStickStateChangeListener {
        /**
         * @param y                 头部已经滑出的距离
         * @param imageTranslationY 封面图的视差位移（滑动距离的一半）
         */
        void onScroll(float y, float imageTranslationY);

        /**
         * @param isStickNow 内容页是否已经吸顶
         */
        void onStickStateChange(boolean isStickNow);
    }

    /**
     * Optional, and may be null. Every callback checks for null first.
     */
    private OnStickStateChangeListener onStickStateChangeListener;
    private NestedScrollingParentHelper parentHelper;
    /**
     * One scroller is shared by flings and by the smooth scrolls to the top or stick position.
     */
    private OverScroller scroller;
    /**
     * Obtained at the first touch event and recycled at the end of each gesture, so it is null
     * between gestures.
     */
    private VelocityTracker velocityTracker;
    private int touchSlop;
    private int maximumVelocity, minimumVelocity;

    private int topViewHeight; //头部高度，即最多可滑动的距离
    /**
     * The last reported stick state, so onStickStateChange fires only when the state flips.
     */
    private boolean isStick;
    /**
     * Set either when onInterceptTouchEvent takes over a header drag or when onTouchEvent sees
     * movement past the slop.
     */
    private boolean isDragging;
    /**
     * The y of the last processed event. Each move scrolls by the distance from here.
     */
    private float lastY;

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        parentHelper = new NestedScrollingParentHelper(this);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setOnStickStateChangeListener(OnStickStateChangeListener listener) {
        this.onStickStateChangeListener = listener;
    }

    /**
     * 滑到吸顶位置（头部完全滑出）
     */
    public void scrollToStick() {
        // Stops any running fling or smooth scroll first, so the new animation starts from the
        // current offset without competing.
        scroller.abortAnimation();
        smoothScrollTo(topViewHeight);
    }

    /**
     * 滑回顶部（头部完全显示）
     */
    public void scrollToTop() {
        scroller.abortAnimation();
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int y) {
        // If the layout is already at the target, no animation starts. Otherwise startScroll runs
        // for 300 ms, and the invalidate leads to computeScroll applying it frame by frame.
        int dy = y - getScrollY();
        if (dy != 0) {
            scroller.startScroll(0, getScrollY(), 0, dy, 300);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight holds the layout's own height, which the content
        // child is sized to.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        // With fewer than two children there is no header/content split, and the plain
        // LinearLayout measurement stands.
        if (count < 2) {
            return;
        }
        //内容页的高度等于本布局的高度，吸顶后正好铺满
        View content = getChildAt(count - 1);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        // Writing the height into the layout params as well makes later super.onMeasure passes
        // measure the content at this height.
        params.height = getMeasuredHeight();
        int headHeight = 0;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // UNSPECIFIED lets each visible header child take its full natural height,
                // whatever space is left. GONE children add nothing.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                headHeight += child.getMeasuredHeight();
            }
        }
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        // The layout becomes taller than its own height by the header height. For example, a 1000
        // px layout with a 400 px header measures 1400 px, and the scroll range is 0 to 400.
        setMeasuredDimension(getMeasuredWidth(), headHeight + content.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = getChildCount();
        // Uses the same header sum as onMeasure. It is recomputed only on a size change, and
        // scrollTo, fling and the nested-scroll checks all rely on it.
        topViewHeight = 0;
        for (int i = 0; i < count - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                topViewHeight += child.getMeasuredHeight();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every move is clamped here, including drags and nested scrolls, because View.scrollBy
        // calls scrollTo. For example, with a 400 px header a target of 450 becomes 400 and a
        // target of -20 becomes 0.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            if (onStickStateChangeListener != null) {
                // Fires only when the offset actually changes, and reports half the offset as the
                // cover image shift. For example, y = 200 reports 100.
                onStickStateChangeListener.onScroll(y, y / 2f);
            }
        }
        // Checked even when the offset did not move. The topViewHeight > 0 guard means a layout
        // without a visible header never reports itself as stuck.
        boolean stickNow = topViewHeight > 0 && y >= topViewHeight;
        if (stickNow != isStick) {
            isStick = stickNow;
            if (onStickStateChangeListener != null) {
                onStickStateChangeListener.onStickStateChange(isStick);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while an animation is in progress. Each frame applies the scroller's
        // position through the clamping scrollTo and schedules the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void fling(int velocityY) {
        // The fling is bounded to 0 through topViewHeight, so it stops at either end. A positive
        // velocity scrolls the header out.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // ---------------------------------------------------------------- 内容页列表的嵌套滑动

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts any vertical nested scroll from any descendant.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // The helper records the accepted axes, which getNestedScrollAxes returns.
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    /**
     * Scroll the list left unused is ignored. Bringing the header back is handled in
     * onNestedPreScroll, before the list moves.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //上滑且头部还没滑出：先滑头部；下滑且列表已到顶：滑回头部
        boolean hideTop = dy > 0 && getScrollY() < topViewHeight;
        // For example, at scrollY 100 an upward swipe of dy 30 moves the header to 130 before the
        // list moves. A downward swipe moves the header only once the list can no longer scroll
        // up.
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            // Claims the whole dy, so the list does not also scroll during this step.
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Reports the fling after the list has scrolled as not taken.
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //未吸顶时的快速滑动由本布局处理
        if (getScrollY() >= topViewHeight) {
            // Once the layout is stuck, the fling goes to the list.
            return false;
        }
        // Returning true tells the list the fling was consumed, so only this layout moves.
        fling((int) velocityY);
        return true;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    // ---------------------------------------------------------------- 在头部上拖动

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the drag state. Interception is decided on later moves.
                lastY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                //只拦截落在头部上的竖直拖动，内容页里的滑动走嵌套滑动
                if (Math.abs(dy) > touchSlop && ev.getY() + getScrollY() < topViewHeight) {
                    isDragging = true;
                    // Resets lastY at the moment of interception, so the first drag step in
                    // onTouchEvent starts here instead of at the down point.
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            // Every event, including the first, is fed to the tracker so the fling velocity covers
            // the whole drag.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops a running fling or smooth scroll.
                scroller.abortAnimation();
                lastY = event.getY();
                // Returning true keeps the rest of the gesture coming here when no child takes the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // A finger moving down gives a positive dy, which scrolls back toward 0 and
                    // reveals the header.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    // Velocity is in pixels per second, capped at the system maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        // VelocityTracker gives the finger's velocity, which is positive downward,
                        // while fling expects the scroll direction, so the sign is flipped.
                        fling(-velocityY);
                    }
                }
                // The tracker is released at the end of every gesture, whether it ended in a fling
                // or not.
                recycleVelocityTracker();
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                isDragging = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
