/*
 * Supplies a fixed list of fragments to a ViewPager, with optional page titles matched to the
 * fragments by index.
 */
package com.peltebex.wedqq.weddingdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组 Fragment 的分页适配器，可带每页标题
 */
public class MonthPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    /**
     * Without titles, getPageTitle returns null for every page.
     */
    public MonthPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public MonthPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles list may be shorter than the fragments list. A page past its end gets a null
        // title rather than an index error.
        if (titles == null || position >= titles.size()) {
            return null;
        }
        return titles.get(position);
    }
}
