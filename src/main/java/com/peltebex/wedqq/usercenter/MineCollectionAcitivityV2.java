/*
 * Shows the user's collections in two tabs, services and MV, in a ViewPager with a MagicIndicator
 * tab strip above it. initView finds both views and then setupTabs fills titles and fragments in
 * the same order, so index 0 pairs "服务" with the service fragment and index 1 pairs "MV" with the
 * MV fragment. The navigator adapter reads the same titles list for its tab count and labels.
 * ViewPagerHelper.bind moves the strip with the pager, and a tap on a title moves the pager.
 */
package com.peltebex.wedqq.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.usercenter.fragment.MineMVCollectionFragment;
import com.peltebex.wedqq.usercenter.fragment.MineServiceCollectionFragment;
import com.peltebex.wedqq.view.DrawableIndicator;

import app.core.ActivityNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import util.ListUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 我的收藏
 *
 * 合并 服务 和 mv 在一个 页面进行展示
 */
public class MineCollectionAcitivityV2 extends HaloBaseHttpAppActivity {

    public CommonNavigator navigator;
    public HLOneFragmentAdapter pagerAdapter;
    /**
     * titles and fragments are parallel lists: the entry at each index is one tab's label and
     * page.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;

    /**
     * 启动本页
     *
     * @param context
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MineCollectionAcitivityV2.class);
        ActivityNavigator.startActivity(context, starter, true);
    }


    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_collection_v2);
    }

    @Override
    public void initView() {
        super.initView();
        setCenterTitle("我的收藏");

        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // setupTabs must run after both views are found, since it uses viewPager and
        // magicIndicator directly.
        setupTabs();
    }

    /**
     * 设置 tabs
     */
    private void setupTabs() {
        // Entries are appended and never reset, so each call adds more tabs; initView calls it
        // once.
        titles.add("服务");
        titles.add("MV");

        fragments.add(MineServiceCollectionFragment.newInstance());
        fragments.add(MineMVCollectionFragment.newInstance());

        pagerAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count (2), so both fragments stay alive when
        // switching tabs and are not rebuilt.
        viewPager.setOffscreenPageLimit(ListUtils.size(titles));
        navigator = new CommonNavigator(asActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Count comes from titles, so the strip shows one title per pager page.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                // The indicator drawable is sized by the dp_25 width and dp_3 height dimensions
                // and tinted by the btn_e03e5d_bg_c1 drawable.
                indicator.setDrawableWidth(context.getResources().getDimension(R.dimen.dp_25));
                indicator.setDrawableHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_e03e5d_bg_c1));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setTextSize(15);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                // getDimension returns pixels as a float, and the cast drops the fraction.
                int padding = (int) context.getResources().getDimension(R.dimen.dp_15);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                // Normal and selected colors are the same, so the text color does not change; the
                // selected tab is marked only by the indicator.
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so each tap moves the pager to that
                        // title's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Bound after setNavigator, so pager scrolls drive the navigator that is now attached.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
