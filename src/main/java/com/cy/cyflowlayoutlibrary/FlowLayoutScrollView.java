/*
 * Puts a FlowLayout inside a ScrollView so rows taller than the view can scroll. The two-argument
 * constructor reads the same gap attributes as FlowLayout, passes them to the inner layout it
 * builds in code, and setAdapter forwards to that layout.
 */
package com.cy.cyflowlayoutlibrary;

import com.peltebex.wedqq.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FlowLayoutScrollView extends ScrollView {
    private FlowLayout flowLayout;
    private Context context;

    public FlowLayoutScrollView(Context context) {
        this(context, null);
    }

    public FlowLayout getFlowLayout() {
        return flowLayout;
    }

    public void setAdapter(FlowAdapter flowAdapter) {
        flowLayout.setAdapter(flowAdapter);
    }

    public FlowLayoutScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Over-scroll effects are off, and scrollbars are drawn over the content at the outer
        // edge.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        float horizontalSpace = typedArray.getDimension(R.styleable.FlowLayout_width_space, 0f);
        float verticalSpace = typedArray.getDimension(R.styleable.FlowLayout_height_space, 0f);
        typedArray.recycle();
        flowLayout = new FlowLayout(context, horizontalSpace, verticalSpace);
        addView(flowLayout);
    }
}
