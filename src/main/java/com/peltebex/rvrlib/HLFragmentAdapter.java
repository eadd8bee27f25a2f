/*
 * Feeds a ViewPager fragments from its own copy of a list, through FragmentStatePagerAdapter.
 * setFragments swaps the list and triggers a refresh. getItemPosition then reports fragments
 * missing from the list as POSITION_NONE so the pager drops them. destroyItem removes dropped
 * fragments directly, and instantiateItem adds the listed fragment when the base class returns a
 * different cached one. saveState returns null, so no pager state is saved.
 */
package com.peltebex.rvrlib;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HLFragmentAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFragmentManager;
    private List<Fragment> fragments = new ArrayList<>();

    public HLFragmentAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        this.mFragmentManager = fm;
        // A null list leaves the adapter empty.
        if (data == null) {
            return;
        }
        fragments.addAll(data);
    }

    /**
     * 设置ViewPager的所有子项
     */
    public void setFragments(List<Fragment> data) {
        // A null list is ignored and keeps the current fragments and pages.
        if (data == null) {
            return;
        }
        fragments.clear();
        fragments.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        //解决setFragments后的销毁Fragment问题
        if (fragments.contains(fragment)) {
            super.destroyItem(container, position, object);
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        //解决setFragments后的销毁Fragment问题
        if (((Fragment) object).isAdded() && fragments.contains(object)) {
            return fragments.indexOf(object);
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        Fragment needFragment = fragments.get(position);
        // The base class may return a fragment restored or cached for this position; if it is not
        // the listed one, the listed fragment is added to the pager container at once.
        if (fragment == needFragment) {
            return fragment;
        } else {
            //缓存的Fragment与当前列表不一致，直接add当前的Fragment
            mFragmentManager.beginTransaction().add(container.getId(), needFragment).commitNowAllowingStateLoss();
            return needFragment;
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
