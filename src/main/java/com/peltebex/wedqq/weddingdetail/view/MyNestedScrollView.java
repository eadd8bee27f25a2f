/*
 * NestedScrollView that takes over a touch gesture once it moves vertically further than the
 * system touch slop, measured from the down point. Each constructor reads the scaled slop from
 * ViewConfiguration so the threshold matches the device density.
 */
package com.peltebex.wedqq.weddingdetail.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyNestedScrollView extends NestedScrollView {

    private int downX;
    private int downY;
    private int touchSlop;

    public MyNestedScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so the start point is not affected by this
                // view's own scroll offset.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 纵向移动超过阈值时拦截事件
                int moveY = (int) ev.getRawY();
                // Example: with a slop of 8, a move from y=100 to y=109 gives 9 > 8 and
                // intercepts; horizontal distance is never compared, so sideways drags go on to
                // super.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }

        // Down events and short moves still reach NestedScrollView so it can track the gesture
        // itself.
        return super.onInterceptTouchEvent(ev);
    }
}
