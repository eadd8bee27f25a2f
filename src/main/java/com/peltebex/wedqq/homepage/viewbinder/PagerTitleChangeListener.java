/*
 * Swaps the two text views of one banner tab. A selected tab shows tabView and hides titleView,
 * and a deselected tab does the reverse. The enter and leave callbacks are empty, so the swap
 * happens only on whole selection changes and not while scrolling.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class PagerTitleChangeListener implements CommonPagerTitleView.OnPagerTitleChangeListener {
    public final BannerNavigatorAdapter navigatorAdapter;
    public final TextView titleView;
    public final TextView tabView;

    public PagerTitleChangeListener(BannerNavigatorAdapter navigatorAdapter, TextView titleView, TextView tabView) {
        this.navigatorAdapter = navigatorAdapter;
        this.titleView = titleView;
        this.tabView = tabView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleView.setVisibility(View.GONE);
        tabView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleView.setVisibility(View.VISIBLE);
        tabView.setVisibility(View.GONE);
    }

    @Override
    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
    }
}
