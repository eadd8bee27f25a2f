/*
 * Shows a row of page-indicator dots in a horizontal LinearLayout, with one dot per page as an
 * ImageView. Callers must first call setDrawables, then setNumberOfPage, which builds the dots and
 * marks page 0. After that, selectPage highlights the current page. The dots list and
 * numberOfPages are shared state: selectPage walks the first numberOfPages entries of the list
 * built by setNumberOfPage.
 */
package com.dev.sacot41.scviewpager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DotsView extends LinearLayout {

    /**
     * Stays 0 until setNumberOfPage runs, so an earlier selectPage call loops zero times and never
     * touches the still-null dots list.
     */
    private int numberOfPages = 0;
    /**
     * Drawable resource ids, which must be set before setNumberOfPage because new dots are created
     * with unselectedDrawable.
     */
    private int selectedDrawable, unselectedDrawable;
    private List<ImageView> dots;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(int selectedDrawableId, int unselectedDrawableId) {
        selectedDrawable = selectedDrawableId;
        unselectedDrawable = unselectedDrawableId;
    }

    /**
     * Adds number dots at wrap-content size, in page order, and keeps them in dots so selectPage
     * can index them by page.
     */
    public void setNumberOfPage(int number) {
        numberOfPages = number;

        dots = new ArrayList<>();
        for (int i = 0; i < numberOfPages; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(getResources().getDrawable(
                    unselectedDrawable));
            addView(imageView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dots.add(imageView);
        }

        // Each dot starts unselected, so this call marks dot 0; with number 0 the loop in
        // selectPage does nothing.
        selectPage(0);
    }

    public void selectPage(int page) {
        // Get resources.
        Resources res = getResources();

        // Exactly one dot gets selectedDrawable when page is in 0..numberOfPages-1. Any other
        // value, such as -1, leaves every dot unselected.
        for (int i = 0; i < numberOfPages; i++) {
            Drawable drawable = res.getDrawable(page == i ? selectedDrawable
                    : unselectedDrawable);
            dots.get(i).setImageDrawable(drawable);
        }
    }
}
