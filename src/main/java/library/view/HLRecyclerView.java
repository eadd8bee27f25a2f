/*
 * A pull-to-refresh RecyclerView that is slower to take touch streams from its children. It
 * intercepts a move only while a drag is already under way, or once the tracked pointer has
 * travelled beyond the touch slop along an axis the layout manager can scroll. Down and
 * pointer-down events record the pointer and its start point, and each later move is measured from
 * that point. Children cannot switch interception off, because requestDisallowInterceptTouchEvent
 * does nothing.
 */
package library.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import library.view.pulltorefresh.xrecyclerview.XRecyclerView;

public class HLRecyclerView extends XRecyclerView {

    private int lastTouchX;
    private int lastTouchY;

    private int touchSlop;

    private static final int INVALID_POINTER = -1;
    private int activePointerId = INVALID_POINTER;

    public HLRecyclerView(Context context) {
        this(context, null);
    }

    public HLRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * Keeps the local slop in step with the superclass setting. Any other constant leaves it
     * unchanged.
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
                touchSlop = vc.getScaledPagingTouchSlop();
                break;
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean isEventHandle = false;
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest
                // pixel, so 10.6 becomes 11.
                lastTouchX = (int) (e.getX() + 0.5f);
                lastTouchY = (int) (e.getY() + 0.5f);
                isEventHandle = super.onInterceptTouchEvent(e);
                break;

            case MotionEvent.ACTION_MOVE:

                // The index is -1 when the tracked pointer is no longer in the event, for instance
                // after it was lifted. The move is then not intercepted.
                final int index = e.findPointerIndex(activePointerId);
                if (index >= 0) {
                    final int x = (int) (e.getX(index) + 0.5f);
                    final int y = (int) (e.getY(index) + 0.5f);

                    if (getScrollState() == SCROLL_STATE_DRAGGING) {
                        isEventHandle = super.onInterceptTouchEvent(e);
                        break;
                    }

                    // The last touch point is not updated on moves, so dx and dy are the total
                    // travel since the down event.
                    final int dx = x - lastTouchX;
                    final int dy = y - lastTouchY;

                    boolean startScroll = false;
                    boolean isCanScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    boolean isCanScrollVertically = getLayoutManager().canScrollVertically();

                    // A horizontal start needs |dx| above the slop, and either |dx| at least |dy|
                    // or a layout that also scrolls vertically. With slop 8, dx 10 and dy 20, a
                    // horizontal-only layout does not start, while a layout that scrolls both ways
                    // does.
                    if (isCanScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || isCanScrollVertically)) {
                        startScroll = true;
                    }

                    if (isCanScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || isCanScrollHorizontally)) {
                        startScroll = true;
                    }

                    if (startScroll) {
                        isEventHandle = super.onInterceptTouchEvent(e);
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = e.getPointerId(actionIndex);
                lastTouchX = (int) (e.getX(actionIndex) + 0.5f);
                lastTouchY = (int) (e.getY(actionIndex) + 0.5f);
                isEventHandle = super.onInterceptTouchEvent(e);
                break;
            default:
                isEventHandle = super.onInterceptTouchEvent(e);
                break;
        }

        return isEventHandle;
    }
}
