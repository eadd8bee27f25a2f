/*
 * An XRecyclerView that holds back from taking a gesture until the finger has moved past the touch
 * slop along an axis the layout manager can scroll. Down and pointer-down events record the start
 * point and id of the pointer that last went down. Move events measure from that point, and until
 * the list is already dragging they decide whether the base class is even consulted. When a swipe
 * is refused, the parent, such as a ViewPager, can still take it. setScrollingTouchSlop keeps the
 * local slop equal to the one the base class uses.
 */
package com.peltebex.wedqq.homepage.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

/**
 * XRecyclerView与ViewPager和X轴手势冲突。
 */
public class BetterXRecyclerView extends XRecyclerView {

    private static final int INVALID_POINTER_ID = -1;
    private int scaledTouchSlop;

    /**
     * Only one pointer is tracked. It is replaced each time another finger goes down.
     */
    private int activePointerId = INVALID_POINTER_ID;

    // 本轮触摸事件的初始坐标。
    private int initialX;
    private int initialY;

    public BetterXRecyclerView(Context context) {
        this(context, null);
    }

    public BetterXRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterXRecyclerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaledTouchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the int cast rounds to the nearest pixel when coordinates are
                // non-negative.
                initialX = (int) (e.getX() + 0.5f);
                initialY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            // A second finger takes over tracking, and its own position becomes the start point.
            // This keeps dx and dy from jumping by the distance between the fingers.
            case MotionEventCompat.ACTION_POINTER_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                initialX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                initialY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE:
                // Returns -1 when the tracked pointer is not in this event. Such a move is then
                // never intercepted.
                final int index = MotionEventCompat.findPointerIndex(e, activePointerId);
                if (index >= 0) {
                    final int x = (int) (MotionEventCompat.getX(e, index) + 0.5f);
                    final int y = (int) (MotionEventCompat.getY(e, index) + 0.5f);
                    if (getScrollState() != SCROLL_STATE_DRAGGING) {
                        final int dx = x - initialX;
                        final int dy = y - initialY;
                        boolean startScroll = false;
                        final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                        final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                        // Worked example for a vertical list with a slop of 8 and both flags
                        // evaluated. With dx=20 and dy=5, neither test passes, so the swipe is
                        // left to the parent. With dx=10 and dy=12, the vertical test passes and
                        // the base class decides. With dx=20 and dy=12, 12 is less than 20 and the
                        // list cannot scroll horizontally, so the swipe is refused.
                        if (canScrollHorizontally && Math.abs(dx) > scaledTouchSlop
                                && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                            startScroll = true;
                        }
                        if (canScrollVertically && Math.abs(dy) > scaledTouchSlop
                                && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                            startScroll = true;
                        }
                        // Because of short-circuiting, the base class sees this move only once
                        // startScroll is true.
                        return startScroll && super.onInterceptTouchEvent(e);
                    }
                    // Once the list is already dragging, the base class alone decides.
                    return super.onInterceptTouchEvent(e);
                }
                return false;
            default:
                return super.onInterceptTouchEvent(e);

        }
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Other constants leave the current slop unchanged. Until this is called, it holds the
        // default value read in the constructor.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                scaledTouchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                scaledTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
        }
    }
}
