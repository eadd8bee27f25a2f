/*
 * A LinearLayoutManager whose smoothScrollToPosition runs its own LinearSmoothScroller. That
 * scroller uses a fixed speed per pixel and computes distance from the target's start edge plus
 * scrollOffset. It is an inner class, so it reads the manager's current scrollOffset. It also asks
 * the manager's computeScrollVectorForPosition for the direction.
 */
package com.peltebex.invitation_card.baserooter.manager.module;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

  //控制平滑滚动到指定位置时，到顶部的距离
  private int scrollOffset = 0;

  public ScrollSpeedLinearLayoutManger(Context context) {
    super(context, VERTICAL, false);
  }

  public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  /**
   * Returns this so calls can be chained. The value is read when the scroller computes the
   * distance to the target, not when the scroller is created.
   */
  public ScrollSpeedLinearLayoutManger setScrollOffset(int scrollOffset) {
    this.scrollOffset = scrollOffset;
    return this;
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // A new scroller is made on every call; the state argument is not used.
    SpeedScroller scroller = new SpeedScroller(recyclerView.getContext());
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }

  private class SpeedScroller extends LinearSmoothScroller {

    SpeedScroller(Context context) {
      super(context);
    }

    // RecyclerView 默认会调用这个方法来计算滚动的具体距离
    // boxStart 是指定item的顶部，viewStart 是指RecyclerView的顶部
    // 所以 boxStart - viewStart 就是指定item到 RecyclerView 顶部的距离
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
      // Uses only the start edges and ignores viewEnd, boxEnd and snapPreference. For example,
      // boxStart 300, viewStart 0 and scrollOffset 20 return 320.
      return boxStart - viewStart + scrollOffset;
    }

    /**
     * @param displayMetrics DisplayMetrics
     * @return 滚动 1 个像素所需时间 (ms)
     * 这个方法决定着 RecyclerView 的平滑滚动耗时，这里固定为每像素 0.02 ms
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // Independent of screen density: a 1000 px scroll takes about 1000 × 0.02 = 20 ms.
      return 0.02F;
    }

    // 滚动方向交由外部的 LayoutManager 计算
    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      // Delegating lets the scroller know which way to move before the target view is laid out.
      return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
      // 竖直方向上将目标 item 对齐到顶部
      return SNAP_TO_START;
    }

  }

}
