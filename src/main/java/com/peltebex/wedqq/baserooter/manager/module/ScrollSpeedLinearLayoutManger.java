/*
 * Linear layout manager, vertical by default, whose smoothScrollToPosition runs a custom scroller
 * at a fixed speed. The scroller aligns the target item's start with the list start, shifted by a
 * configurable pixel offset. Each scroll reads the offset from setScrollOffset when it computes
 * its distance.
 */
package com.peltebex.wedqq.baserooter.manager.module;

import android.content.Context;
import android.graphics.PointF;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * description: scrollToPosition设置滚动速度
 */

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * Pixel shift added to each start alignment; zero places the item exactly at the start.
     */
    private int scrollOffset = 0;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, VERTICAL, false);
    }

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollSpeedLinearLayoutManger setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        return this;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new OffsetSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class OffsetSmoothScroller extends LinearSmoothScroller {
        OffsetSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, independent of screen density; at 0.02 a 1000 pixel travel
            // takes about 20 ms.
            return 0.02f;
        }

        @Nullable
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroller knows which way to move before the
            // target view is laid out.
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // Ignores the end bounds and snap preference, so items align by their start in either
            // orientation; e.g. boxStart 0, viewStart 300, offset 50 gives -250, leaving the item
            // 50 pixels below the start.
            return (boxStart - viewStart) + scrollOffset;
        }

    }
}
