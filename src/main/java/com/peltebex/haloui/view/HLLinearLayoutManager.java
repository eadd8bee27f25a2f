/*
 * Passes each constructor's arguments straight to LinearLayoutManager without changes, so items
 * are laid out as the base class does.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager of the app's lists.
 */
public class HLLinearLayoutManager extends LinearLayoutManager {

    public HLLinearLayoutManager(Context context) {
        super(context);
    }

    public HLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The four-argument form is the one RecyclerView uses when the manager is named in layout XML,
     * reading orientation and related settings from attrs.
     */
    public HLLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
