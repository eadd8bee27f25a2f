/*
 * RecyclerView that leaves sideways swipes to its children when its layout scrolls only
 * vertically. onInterceptTouchEvent records the tracked pointer and its start point on down
 * events, marks the gesture horizontal after enough sideways travel, and calls RecyclerView's own
 * interception only when the layout's scroll axes allow it. setScrollingTouchSlop mirrors the
 * chosen slop into a local field.
 */
package com.peltebex.wedqq.homepage.binder.hotel;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class NestScrollGLRecyclerView extends RecyclerView {


    public NestScrollGLRecyclerView(Context context) {
        this(context, null);
    }

    public NestScrollGLRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestScrollGLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Pointer and rounded start point that every move is measured from; a later finger going down
     * replaces both.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int downX;
    private int downY;
    boolean isHorizontalSwipe = false; // 记录最后一次横向滑动结果

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int actionMasked = ev.getActionMasked();
        int index = ev.getActionIndex();

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 becomes 13.
                downX = (int) (ev.getX() + 0.5f);
                downY = (int) (ev.getY() + 0.5f);
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = ev.getPointerId(index);
                downX = (int) (ev.getX(index) + 0.5f);
                downY = (int) (ev.getY(index) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE:
                int index_ = ev.findPointerIndex(activePointerId);
                // The tracked pointer is absent from this event, so the move is not intercepted.
                if (index_ < 0) {
                    return false;
                }
                int x = (int) (ev.getX(index_) + 0.5f);
                int y = (int) (ev.getY(index_) + 0.5f);
                // While RecyclerView is already dragging, the empty branch breaks out and leaves
                // the decision to its own interception.
                if (getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                } else {
                    final int dx = x - downX;
                    final int dy = downY;

                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally(); // 是否可以横向滚动
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();   // 是否可以竖向滚动

                    // 横向滚动判定
                    if (!isHorizontalSwipe && Math.abs(dx) > 50) {
                        // More than 50 pixels of sideways travel, e.g. dx of -60, marks the
                        // gesture horizontal until the next ACTION_DOWN.
                        isHorizontalSwipe = true;
                    }
                    // 判定是否只滚动其中一个方向或两个方向都滚动。
                    if (canScrollVertically && (!isHorizontalSwipe || canScrollHorizontally)) {
                        // A vertical-only list after a 60-pixel sideways move stays false here and
                        // returns false, so child views keep the move events.
                        startScroll = true;
                    }
                    if (startScroll) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP: {
                // RecyclerView still processes the release, yet this view never claims the up
                // event.
                super.onInterceptTouchEvent(ev);
                return false;
            }

        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * RecyclerView applies the change first; unrecognised constants leave touchSlop at its
     * previous value.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

}
