/*
 * Couples a RecyclerView with a header view by changing the header's translationY as the list
 * scrolls. layoutDependsOn stores the sibling it is asked about as the header, and every framework
 * callback casts the child to RecyclerView and forwards to a handle method. Upward pre-scroll is
 * taken by the header until it is nearly hidden, and leftover downward scroll pulls it back.
 * Flings, or the end of a drag, snap it fully open or fully hidden with a Scroller stepped through
 * a Handler.
 */
package com.peltebex.wedqq.weddingdetail;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * Header scrolling behavior.
 */
public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior {
    /**
     * Set in handleLayoutDependsOn; getHeader reads it without a null check, so header methods
     * need a layout pass to have run first.
     */
    private WeakReference<View> headerRef;
    private boolean headerScrolled = false;
    private Scroller scroller;
    /**
     * True while scrollRunnable animates a snap. handleStopNestedScroll skips its own snap while
     * it is set, and an accepted nested scroll clears it.
     */
    private boolean isFlinging = false;
    /**
     * Created on the constructing thread's Looper, so scrollRunnable runs on that thread.
     */
    private Handler handler;

    public HeaderScrollingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    /**
     * Header height left visible when collapsed. At 0 the header can hide completely, and the list
     * gets the full parent height in layout.
     */
    private float getMinHeaderOffset() {
        return 0;
    }

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Applies the scroller's current y to the header and posts itself again at once until
            // the scroll finishes.
            if (scroller.computeScrollOffset()) {
                getHeader().setTranslationY(scroller.getCurrY());
                handler.post(this);
            } else {
                // 0为完全拉出， -header.getHeight()为完全隐藏
                headerScrolled = getHeader().getTranslationY() != 0;
                // Cleared when the snap ends, so a later drag end can snap again.
                isFlinging = false;
            }
        }
    };

    private boolean fling(float velocityY) {
        boolean scrolled;
        View header = getHeader();
        float startY = header.getTranslationY();
        // 负值为header在recyclerview之上方，多余的header需要隐藏
        // 还未scroll到顶端时startY = 0
        float endY = -(header.getHeight() - getMinHeaderOffset());
        // 只在header处于完全展开与完全隐藏之间时滚动
        if (startY != 0 && startY != endY) {
            scrolled = true;

            float dis;
            float vel = velocityY;
            // Slow gestures, 800 or less in magnitude, snap to the nearer end. With a 300 px
            // header at -100, 100 < 200 so it opens to 0; at -200, 200 < 100 fails, so it hides to
            // -300.
            if (Math.abs(vel) <= 800) {
                vel = 800;
                dis = Math.abs(startY) < (Math.abs(startY - endY)) ? 0 : endY;
            } else {
                // Faster flings choose by direction: positive velocity hides the header and
                // negative opens it.
                dis = vel > 0 ? endY : 0;
            }
            // Duration is 1000000/|vel| ms, so 800 gives 1250 ms and 4000 gives 250 ms. vel is
            // never 0 here because slow values are replaced by 800.
            scroller.startScroll(0, (int) startY, 0, (int) (dis - startY), (int) (1000000 / Math.abs(vel)));
            handler.post(scrollRunnable);

            isFlinging = true;
        } else {
            scrolled = false;
        }
        return scrolled;
    }

    private View getHeader() {
        return headerRef.get();
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // dyUnconsumed is scroll the list could not use; a negative value means the list is at its
        // top while the finger still pulls down.
        int offset = dyUnconsumed;
        if (offset <= 0) {
            View header = getHeader();
            float oriY = header.getTranslationY();

            // Subtracting a negative offset moves the header down. A move that would reach 0 or
            // above is dropped, so at -10 a pull of 30 leaves it at -10 until the release snap
            // opens it.
            float newY = oriY - offset;
            if (newY < 0) {
                header.setTranslationY(newY);
            }
        }
    }

    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, int dx, int dy, int[] consumed) {
        // Downward scroll is left to the list so its content scrolls back first, and only upward
        // scroll hides the header here.
        if (dy < 0) {
            return;
        }
        View header = getHeader();
        float oriY = header.getTranslationY();
        float newY = oriY - dy;
        // 负值向上滑动
        if (newY > -(header.getHeight() - getMinHeaderOffset())) {
            // Applied and reported as consumed only while it stays above full hiding. For a 300 px
            // header at -290 with dy 20, -310 fails, so the list takes the whole dy and the header
            // stays at -290.
            header.setTranslationY(newY);
            consumed[1] = dy;
        }
    }

    public boolean handleLayoutChild(CoordinatorLayout parent, RecyclerView child, int layoutDirection) {
        boolean result = true;
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // A match-parent list is laid out from the parent's top at full size minus
        // getMinHeaderOffset; other heights use the default CoordinatorLayout layout.
        if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            child.layout(0, 0, parent.getWidth(), (int) (parent.getHeight() - getMinHeaderOffset()));
        } else {
            result = super.onLayoutChild(parent, child, layoutDirection);
        }
        return result;
    }

    public boolean handleLayoutDependsOn(CoordinatorLayout parent, RecyclerView child, View dependency) {
        // Stores each sibling it is asked about, so the last one checked becomes the header.
        // Returning false declares no dependency, so changes to that sibling do not call
        // onDependentViewChanged.
        headerRef = new WeakReference<>(dependency);
        return false;
    }

    public boolean handlePreFling(CoordinatorLayout coordinatorLayout, RecyclerView child, View target, float velocityX, float velocityY) {
        // true means the header snap takes the fling and the list does not fling itself; false
        // lets the list fling normally.
        return fling(velocityY);
    }

    public boolean handleStartNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts any nested scroll that has a vertical component.
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void handleNestedScrollAccepted(CoordinatorLayout coordinatorLayout, RecyclerView child, View directTargetChild, View target, int nestedScrollAxes) {
        // A new nested scroll stops any snap in progress, so the finger takes over the header
        // position.
        scroller.abortAnimation();
        isFlinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public boolean handleDependentViewChanged(CoordinatorLayout parent, RecyclerView child, View dependency) {
        return true;
    }

    public void handleStopNestedScroll(CoordinatorLayout coordinatorLayout, RecyclerView child, View target) {
        // After a drag ends with no fling, fling(800) snaps the header to its nearer end.
        if (!isFlinging) {
            fling(800);
        }
    }

    /**
     * Every override casts the child to RecyclerView, so attaching this behavior to any other view
     * type throws ClassCastException.
     */
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return handleLayoutDependsOn(parent, (RecyclerView) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return handleDependentViewChanged(parent, (RecyclerView) child, dependency);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return handleLayoutChild(parent, (RecyclerView) child, layoutDirection);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return handlePreFling(coordinatorLayout, (RecyclerView) child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        handleNestedPreScroll(coordinatorLayout, (RecyclerView) child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, (RecyclerView) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        handleNestedScrollAccepted(coordinatorLayout, (RecyclerView) child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return handleStartNestedScroll(coordinatorLayout, (RecyclerView) child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        handleStopNestedScroll(coordinatorLayout, (RecyclerView) child, target);
    }
}
