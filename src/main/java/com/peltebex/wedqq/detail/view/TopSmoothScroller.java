/*
 * Smooth-scrolls to a target position and stops with the target item's top or left edge aligned to
 * the start of the list, on both axes.
 */
package com.peltebex.wedqq.detail.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

//平滑滚动到顶部
public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
