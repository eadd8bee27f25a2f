/*
 * Supplies a fixed list of fragments to a ViewPager, with a parallel list of tab titles. The page
 * count follows the fragments only, and a page's title is null when the titles list is null or too
 * short. setTitles replaces the list and calls notifyDataSetChanged so the tabs can relabel.
 */
package com.peltebex.invitationcard.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ViewPager 的页面适配器：每页一个 Fragment，配一个标题（给 Tab 用）；标题可在数据返回后用 setTitles 更新
 */
public class FragmentTitleAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private final List<? extends Fragment> fragments;

    public FragmentTitleAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    public FragmentTitleAdapter(FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        // The array is copied into a new ArrayList; a null array becomes an empty list, so every
        // title is null.
        this(fm, titles == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(titles)), fragments);
    }

    /**
     * 更新标题（如带上数量），并刷新页面
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
