/*
 * Shows two template tabs in a swipeable pager with a sliding tab strip. start passes a signal and
 * a title as extras and opens the screen. initView builds the two fragments through
 * TabFragmentFactory, gives the adapter the names from the muban string array, and binds the strip
 * to the pager so taps and swipes stay in step.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.invitationcard.v2.fragment.TabFragmentFactory;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.fragment.BaseFragment;

public class V2ChooseImageTypeActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private FragmentTitleAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<BaseFragment> tabItems = new ArrayList<>();
    private static final String EXTRA_TITLE_KEY = "";
    private static final String EXTRA_SIGNAL = "signal";
    private static final int TAB_TYPE_TWO = 2;
    private static final int TAB_TYPE_ONE = 1;

    public static void start(Activity activity, int signal, String title) {
        Intent intent = new Intent(activity, V2ChooseImageTypeActivity.class);
        intent.putExtra(EXTRA_SIGNAL, signal);
        intent.putExtra(EXTRA_TITLE_KEY, title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 is larger than the two tabs, so both fragments stay alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(3);
        int mSignal = getIntent().getIntExtra(EXTRA_SIGNAL, -1);
        String title = getIntent().getStringExtra(EXTRA_TITLE_KEY);
        // Cleared first so a repeated initView does not add duplicate tabs.
        tabItems.clear();
        // The type-2 fragment is added first and the type-1 fragment second; the tab names from
        // R.array.muban are handed to the adapter next to this list.
        tabItems.add(TabFragmentFactory.newInstance(TAB_TYPE_TWO));
        tabItems.add(TabFragmentFactory.newInstance(TAB_TYPE_ONE));

        tabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

        String[] tabNames = getResources().getStringArray(R.array.muban);
        viewPager.setAdapter(pagerAdapter = new FragmentTitleAdapter(getSupportFragmentManager(),
                tabNames, tabItems));
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_choose_muban);
    }

    @Override
    public void initData() {
        super.initData();
        titleView.setText("");
    }
}
