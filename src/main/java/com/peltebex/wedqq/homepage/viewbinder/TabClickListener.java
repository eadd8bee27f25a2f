/*
 * Moves the banner carousel to a fixed tab position when that tab is tapped, with repeat taps
 * filtered by NoDoubleClickListener.
 */
package com.peltebex.wedqq.homepage.viewbinder;

import android.view.View;

import app.click.NoDoubleClickListener;

public class TabClickListener extends NoDoubleClickListener {
    public final BannerNavigatorAdapter navigatorAdapter;
    public final int position;

    public TabClickListener(BannerNavigatorAdapter navigatorAdapter, int position) {
        this.navigatorAdapter = navigatorAdapter;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The position is the tab index, which matches the index in the banner list, and true asks
        // for a smooth scroll.
        navigatorAdapter.holder.getBanner().setCurrentItem(position, true);
    }
}
