/*
 * Builds a screen of six tabs. Each tab is an AddPrepareMarriageFragment created with type 1 to 6,
 * shown in a ViewPager through FragmentTabAdapter and bound to a SlidingTabLayout. initView fills
 * the title and fragment lists in matching order, because the adapter pairs them by index, and
 * then selects the first tab. requestNetData loads nothing and only reveals the content.
 */
package com.peltebex.wedqq.preparemarriage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.wedqq.preparemarriage.fragment.AddPrepareMarriageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加备婚选品
 */
public class AddPrepareMarriageActivity extends BaseHaloActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private FragmentTabAdapter adapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    /**
     * Opens this screen from the given activity with a slide-in-from-right transition.
     */
    public static void start(Activity act) {
        act.startActivity(new Intent(act, AddPrepareMarriageActivity.class));
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_prepare_marriage);
    }

    @Override
    public void initView() {
        super.initView();
        mTopBarCenterTitle.setText("");

        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 6 keeps all six pages alive, so switching tabs does not destroy and recreate
        // fragments.
        viewPager.setOffscreenPageLimit(6);
        // Both lists are cleared before filling, so a repeated initView does not append duplicate
        // tabs; titles and fragments must keep the same length and order.
        titles.clear();
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");

        fragments.clear();
        fragments.add(AddPrepareMarriageFragment.newInstance(1));
        fragments.add(AddPrepareMarriageFragment.newInstance(2));
        fragments.add(AddPrepareMarriageFragment.newInstance(3));
        fragments.add(AddPrepareMarriageFragment.newInstance(4));
        fragments.add(AddPrepareMarriageFragment.newInstance(5));
        fragments.add(AddPrepareMarriageFragment.newInstance(6));

        adapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
        // Refreshes the tab strip from the pager's adapter after the first tab has been selected.
        tabLayout.notifyDataSetChanged();
    }


    @Override
    public void requestNetData() {
        super.requestNetData();
        showContentView();
    }
}
