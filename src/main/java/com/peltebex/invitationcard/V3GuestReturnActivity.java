/*
 * Shows guest replies in two swipeable tabs, blessings and attendance, each a fragment in a
 * ViewPager under a MagicIndicator tab strip. initView finds the views and then calls setupTabs.
 * setupTabs fills the title and fragment lists in the same order, gives them to one pager adapter,
 * and builds a navigator whose title views switch pages when tapped. ViewPagerHelper.bind ties
 * swiping and the tab strip together. start opens the screen for a result with request code 9.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.app.listener.ViewClickListener;
import com.peltebex.invitationcard.fragment.GuestAttendFragment;
import com.peltebex.invitationcard.fragment.GuestBlessingFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseFragment;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/***
 * 宾客回复记录
 */
public class V3GuestReturnActivity extends HaloBaseHttpAppActivity {
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Pairs with titles by index: titles.get(i) labels fragments.get(i), so both lists must keep
     * the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private HaloBaseFragment firstFragment;
    private HaloBaseFragment secondFragment;

    private void setupTabs() {
        // Both lists are cleared first so a second call doesn't add duplicate tabs.
        titles.clear();
        titles.add("宾客祝福");
        titles.add("是否赴宴");

        fragments.clear();
        firstFragment = GuestBlessingFragment.newInstance();
        secondFragment = GuestAttendFragment.newInstance();

        fragments.add(firstFragment);
        fragments.add(secondFragment);

        // The adapter takes both lists and pages through the fragments in the order they were
        // added.
        viewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), titles, fragments));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so it matches the two fragments only while both
                // lists stay the same length.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Builds the indicator drawn under the selected tab: the img_selected drawable at
                // 27dp by 10dp, offset by 2dp.
                DrawableIndicator linePagerIndicator = new DrawableIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                linePagerIndicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 2));
                linePagerIndicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // position is always below getCount, so it is a valid index into titles.
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a95949d));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a323038));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the binding below then moves the
                        // indicator to match.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping also
        // updates the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContentView();

    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Runs after all three views are found, because setupTabs uses viewPager and
        // magicIndicator.
        setupTabs();

    }

    @Override
    public void registerListener() {
        super.registerListener();
        // backButton must already have been found in initView when this runs.
        backButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    public static void start(Activity a) {
        Intent in = new Intent(a, V3GuestReturnActivity.class);
        // Request code 9 is the one that V3FreeAddNewPageActivity.onActivityResult checks,
        // together with result code 4102, before finishing.
        a.startActivityForResult(in, 9);
        a.overridePendingTransition(com.peltebex.app.R.anim.slide_in_from_right, com.peltebex.app.R.anim.slide_out_to_left);
    }


    public void onPageScrolled(int position, int positionOffsetPixels) {

    }


    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invitation_v4_guest_rerurn);
    }
}
