/*
 * CoordinatorLayout behavior for a floating header whose layoutDependsOn returns false for every
 * sibling, so CoordinatorLayout never pairs the child with a dependency through this behavior.
 */
package com.peltebex.wedqq.weddingdetail;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> headerRef;
    private ArgbEvaluator colorEvaluator = new ArgbEvaluator();

    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getHeaderView() {
        return headerRef.get();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    /**
     * Returning true reports to CoordinatorLayout that the child's size or position changed.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        View headerView = getHeaderView();
        headerView.getResources();
        return true;
    }
}
