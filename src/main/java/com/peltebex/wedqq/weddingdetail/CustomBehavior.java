/*
 * CoordinatorLayout behavior that attaches a view to a sibling AppBarLayout and slides it down by
 * the same fraction of its own height as the app bar has scrolled away.
 */
package com.peltebex.wedqq.weddingdetail;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class CustomBehavior extends CoordinatorLayout.Behavior<View> {
    private static final String TAG = "FooterBehavior";
    private float offset = -1;


    public CustomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View footer, View dependency) {
        // 按AppBarLayout的滑动比例平移footer
        float translationY = Math.abs(dependency.getY()) / dependency.getHeight() * footer.getHeight();
        // Example: a 600 px app bar at y -150 with a 120 px footer gives 150/600*120 = 30 px down,
        // and a fully scrolled bar moves the footer its whole height.
        footer.setTranslationY(translationY);
        // true tells CoordinatorLayout that the child's position changed.
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;// 依赖AppBarLayout
    }

}
