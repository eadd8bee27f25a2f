/*
 * Adds scroll callbacks to a ViewPager. Each onPageScrolled call from the pager is forwarded to
 * every registered OnPageScrollListener as (position, positionOffset). The latest pixel offset is
 * also kept in a field.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

public class SCViewPager extends ViewPager {

    private int positionOffsetPixels;

    /**
     * Holds listeners in the order they were added. Duplicates are allowed, so a listener added
     * twice gets each callback twice.
     */
    private ArrayList<OnPageScrollListener> scrollListeners = new ArrayList<>();

    public SCViewPager(Context context) {
        super(context);
    }

    public SCViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(OnPageScrollListener scrollListener) {
        scrollListeners.add(scrollListener);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                                  int positionOffsetPixels) {
        // The super call runs first, so the pager's own scroll handling finishes before any
        // listener hears about this offset.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

        // Scroll listeners.
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onPageScrolled(position, positionOffset);
        }

        // Keeps the most recent pixel offset, which is overwritten on every scroll callback.
        this.positionOffsetPixels = positionOffsetPixels;
    }
}
