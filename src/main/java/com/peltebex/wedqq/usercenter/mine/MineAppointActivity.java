/*
 * Hosts a two-tab screen, hotels and wedding packages, where each tab is a collect fragment
 * created with the "tag_reserve" tag. The tabs are built in requestNetData, not initView: the
 * title list and the fragment list are cleared and refilled together and handed to the pager
 * adapter. A CommonNavigator then draws a title strip with a drawable indicator from the same
 * titles. ViewPagerHelper lets page swipes move the strip, and tapping a title sets the pager
 * page.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.usercenter.mine.fragment.HotelCollectFragment;
import com.peltebex.wedqq.usercenter.mine.fragment.PackageCollectFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.wedqq.view.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MineAppointActivity extends HaloBaseHttpAppActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineAppointActivity.class);
        ActivityLauncher.launch(activity, intent, true);
    }

    private ViewPager viewPager;
    private CommonNavigator commonNavigator;
    /**
     * Kept index-aligned with titles: position i in each list belongs to the same tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_ask_answer);
    }


    @Override
    public void initView() {
        super.initView();
        backButton = findViewById(R.id.iv_back);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    public void registerListener() {
        super.registerListener();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon only finishes the activity.
                finish();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // No network request is made on this path; it only builds the tabs.
        initTabs();
    }

    private void initTabs() {
        // Both lists are cleared first, so a repeated call rebuilds two tabs instead of appending
        // duplicates.
        titles.clear();
        titles.add("酒店");
        titles.add("婚庆套系");
        fragments.clear();
        // Both fragments receive the same tag, so the tabs differ only by fragment class.
        fragments.add(HotelCollectFragment.newInstance("tag_reserve"));
        fragments.add(PackageCollectFragment.newInstance("tag_reserve"));
        // The adapter is set before the navigator is bound, so the pager already has its pages
        // when ViewPagerHelper attaches.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns the tab count from titles, so the strip gets one title view for each
                // fragment added above.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 by 10 dp with a 2 dp y offset; UIUtil.dip2px
                // converts each value to pixels for the device density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(17);
                // Titles are set at size 17 with a minimum scale of 0.88, with separate colours
                // for the normal and selected states.
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so this listener can capture it; tapping a title switches
                        // the pager to that tab.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // Binding lets page swipes drive the indicator's position and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Switches from the loading view to the content once the tabs exist.
        showContentView();
    }


}
