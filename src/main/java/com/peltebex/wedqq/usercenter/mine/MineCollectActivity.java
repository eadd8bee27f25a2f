/*
 * Shows three collection pages, built by HotelCollectFragment, HallCollectFragment and
 * PackageCollectFragment, as swipeable pages under a MagicIndicator tab bar that follows the
 * ViewPager. It inflates activity_my_ask_answer. initView looks up the back button, pager and
 * indicator, and registerListener closes the screen on back. requestNetData builds the pages and
 * tabs, which needs initView to have run first. The titles and fragments lists are paired by index
 * and read by both adapters, and the other lifecycle overrides wrap each superclass call in
 * instrumentation hooks.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.usercenter.mine.fragment.HallCollectFragment;
import com.peltebex.wedqq.usercenter.mine.fragment.HotelCollectFragment;
import com.peltebex.wedqq.usercenter.mine.fragment.PackageCollectFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.wedqq.view.ScaleTransitionPagerTitleView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 我的收藏
 */
@NBSInstrumented
public class MineCollectActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    private ImageView backButton;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;

    /**
     * Paired by index with titles, e.g. titles.get(2) labels fragments.get(2), the package page;
     * the two lists must stay the same length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Viewpager与导航配置
     */
    private void initPagerAndIndicator() {
        // Cleared before refilling so a repeated call keeps three tabs rather than six.
        titles.clear();
        titles.add("酒店");
        titles.add("宴会厅");
        titles.add("婚庆套系");

        fragments.clear();
        // All three fragments are created through their newInstance factories with the same
        // "tag_collect" argument.
        HotelCollectFragment hotelCollectFragment = HotelCollectFragment.newInstance("tag_collect");
        HallCollectFragment hallCollectFragment = HallCollectFragment.newInstance("tag_collect");
        PackageCollectFragment packageCollectFragment = PackageCollectFragment.newInstance("tag_collect");
        // Insertion order fixes page order: hotel at 0, hall at 1, package at 2, matching the
        // three titles above.
        fragments.add(hotelCollectFragment);
        fragments.add(hallCollectFragment);
        fragments.add(packageCollectFragment);

        FragmentTabAdapter viewpagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(viewpagerAdapter);

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Three titles give three title views, indexes 0 to 2; with a null list the
                // navigator would get zero.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is sized 27 by 10 dp and offset 2 dp on the y axis, each
                // converted to pixels by dip2px for the screen density.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // The label comes from titles at the page index, so tab and page stay matched.
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(17);//设置导航条文字大小
                colorTransitionPagerTitleView.setMinScale(0.88f);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap selects the page with the same index; the indicator then follows
                        // through the bind below.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind feeds the pager's scroll and selection events to the indicator, keeping the tab bar
        // in step when the user swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        //进入显示页面
        showContentView();
    }

    /**
     * Launches with a bare Intent through ActivityLauncher, since the screen takes no arguments.
     */
    public static void start(Activity activity) {
        Intent it = new Intent(activity, MineCollectActivity.class);
        ActivityLauncher.startActivity(activity, it, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The layout must contain iv_back, view_pager and magic_indicator, the ids initView looks
        // up.
        setContentView(R.layout.activity_my_ask_answer);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void registerListener() {
        super.registerListener();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back button only finishes this activity.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The tabs are built after the superclass request step; this class itself sends no
        // request.
        initPagerAndIndicator();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so the measured span includes the base class
        // creation; the end hook comes after.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each of these overrides keeps the superclass call between its begin and end hooks.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // onStop only reports the stop before calling super; there is no end hook.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
