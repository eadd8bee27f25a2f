/*
 * Shows two fragment pages in a view pager with a sliding tab strip, under a title bar in the app
 * theme color. initView finds the title frame, binds the strip and pager, fills the title and
 * fragment lists, sets the adapter and only then links the strip to the pager. initData and
 * setStatusBar style the title frame that initView looked up.
 */
package com.peltebex.wedqq.invitationcard.v3.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.baseroot.BaseHaloActivity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.wedqq.invitationcard.v3.fragment.V3FeedbackFragment;
import com.peltebex.wedqq.invitationcard.v3.fragment.V3HelpFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class V3HelpFeedbackActivity extends BaseHaloActivity {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private V3HelpFragment firstFragment;
    private Fragment secondFragment;
    private FragmentTitleAdapter adapter;
    private FrameLayout titleFrame;
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, V3HelpFeedbackActivity.class);
        // A plain start, so the caller gets no result callback when this screen closes.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v3_help_feedback);
    }

    @Override
    public void initView() {
        super.initView();

        titleFrame = (FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle);

        bindViews();

        initTabListener();

        initPager();

        // Must follow initPager: the tab strip reads its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }

    private void initPager() {
        // Clearing first keeps a repeated call from doubling pages or titles.
        fragments.clear();
        titles.clear();
        // Titles pair with the fragments below by index, so the array order must match the order
        // they are added.
        titles.addAll(Arrays.asList(PelteBexApplication.getInstance().getResources().getStringArray(R.array.help_feedback)));
        firstFragment = V3HelpFragment.newInstance();
        secondFragment = V3FeedbackFragment.newInstance();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        adapter = new FragmentTitleAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
    }

    private void bindViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Both of the two pages stay alive with this limit, so swiping between them does not
        // recreate either fragment.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initTabListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on titleFrame having been assigned in initView; it is null until then.
        mTopBarCenterTitle.setText(getResources().getString(R.string.help));
        mTopBarBack.setImageResource(R.drawable.btn_back_white);
        mTopBarCenterTitle.setTextColor(Color.WHITE);
        titleFrame.setBackgroundResource(R.color.app_theme_main_color);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return false;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // setTitleBar offsets the title frame by the status bar height so the colored frame runs
        // under the status bar; dark font is turned off so the status icons draw light over it.
        ImmersionBar.setTitleBar(this, titleFrame);
        this.mImmersionBar
                .statusBarDarkFont(false)
                .init();
    }
}
