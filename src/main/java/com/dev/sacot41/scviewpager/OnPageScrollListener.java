package com.dev.sacot41.scviewpager;

/**
 * Told of each scroll step of an SCViewPager.
 */
public interface OnPageScrollListener {
    void onPageScrolled(int position, float positionOffset);
}
