package com.peltebex.wedqq.weddingdetail;

import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A list under a header in a CoordinatorLayout: scrolling the list up hides the header first. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScrollingBehaviorTest {

    // The first upward scroll moves the header up by the step and spends it (it threw an NPE: no header was known).
    @Test
    public void anUpwardScrollMovesTheHeaderUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View header = new View(activity);
        parent.addView(header, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setBehavior(new HeaderScrollingBehavior(activity, null));
        parent.addView(list, params);
        activity.setContentView(parent);
        parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 600, 1000);

        int[] consumed = new int[2];
        list.startNestedScroll(View.SCROLL_AXIS_VERTICAL);
        list.dispatchNestedPreScroll(0, 50, consumed, null);
        assertEquals(-50f, header.getTranslationY(), 0f);
        assertEquals(50, consumed[1]);
    }
}
