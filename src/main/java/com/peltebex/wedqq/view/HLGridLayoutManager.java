/*
 * Passes its three constructors straight to GridLayoutManager and adds nothing, so it lays out
 * like the base class; the AttributeSet form lets it be named from XML.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager of the app's lists.
 */
public class HLGridLayoutManager extends GridLayoutManager {

    public HLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public HLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public HLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
