package com.peltebex.wedqq.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter with one fragment and one tab title per page. The lists are the caller's own,
 * so the pages follow them after notifyDataSetChanged.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<? extends Fragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, List<String> titles, List<? extends Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
