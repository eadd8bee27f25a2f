/*
 * Runs a full-screen image viewer whose images are grouped under titled tabs. The caller passes
 * the groups, each with a title and a list of covers, plus an optional starting cover. initData
 * flattens every group into one pager-ordered list of covers and URLs, and records each group's
 * starting offset and each cover's group index. The ViewPager shows the flat list. A
 * CommonNavigator tab strip is kept in step by hand: a tab tap jumps to its group's first image,
 * and selecting a page highlights the tab of that image's group and updates the "n/total" counter.
 */
package com.peltebex.wedqq.hotel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import screen.ScreenUtils;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.hotel.adapter.PhotoPagerAdapter;
import com.peltebex.wedqq.hotel.bean.CoverItem;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;
import com.peltebex.wedqq.hotel.bean.TabItem;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import util.ListUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@NBSInstrumented
public class PhotoViewTabActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit traceUnit;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView countText;
    private PhotoPagerAdapter imageAdapter;

    private static final String IMG_URL_DATAS_KEY = "img_url_datas";
    private static final String COVER_ITEM_KEY = "cover_item";

    /**
     * coverItems and imageUrls share one index, which is the pager position. tabItems has one
     * entry per group.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private List<CoverItem> coverItems = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Kept as a field so the page listener and initData can move the tab highlight directly.
     */
    private CommonNavigator navigator;

    /**
     * The group list is passed as a Serializable extra, so its runtime class must implement
     * Serializable or the cast throws.
     */
    public static void start(Context context, CoverItem coverItem, List<CoverTopBean.ListBean.CoverBeanX> list) {
        Intent intent = new Intent(context, PhotoViewTabActivity.class);
        intent.putExtra(COVER_ITEM_KEY, coverItem);
        intent.putExtra(IMG_URL_DATAS_KEY, (Serializable) list);
        ActivityLauncher.start(context, intent, false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_tab);
    }

    @Override
    public void initData() {
        super.initData();
        setTopBarCenterTitleText("图片浏览");
        CoverItem coverItem = (CoverItem) getIntent().getSerializableExtra(COVER_ITEM_KEY);
        List<CoverTopBean.ListBean.CoverBeanX> list = (List<CoverTopBean.ListBean.CoverBeanX>)
                getIntent().getSerializableExtra(IMG_URL_DATAS_KEY);

        // Running count of images in earlier groups, which gives each tab's first pager position.
        int original_index = 0;

        // For example, groups of 3 and 2 covers give tab 0 a start of 0 and tab 1 a start of 3.
        // The pager then holds 5 images, and positions 3 and 4 carry tab_index 1.
        for (int i = 0; i < list.size(); i++) {
            TabItem tabItem = new TabItem();
            tabItem.tab_tab_title = list.get(i).title;
            tabItem.start_index = original_index;
            tabItems.add(tabItem);
            for (int j = 0; j < list.get(i).cover.size(); j++) {
                CoverItem coverItem2 = list.get(i).cover.get(j);
                coverItem2.tab_index = i;
                coverItems.add(coverItem2);
                imageUrls.add(coverItem2.src);
            }
            original_index += list.get(i).cover.size();

        }

        navigator = new CommonNavigator(getActivity());
        // Skim-over mode is turned on in the navigator so the selected tab follows paging.
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems == null ? 0 : tabItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                // The indicator is a fixed 13 by 2 dp bar drawn from a drawable.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 13));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_ffffff_bg_c1dp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(tabItems.get(position).tab_tab_title);
                colorTransitionPagerTitleView.setTextSize(15);
                // More than 4 tabs are sized to fit their text with 20 dp side padding, so the
                // strip can scroll. Fewer tabs split the screen width evenly, for example 1080 px
                // across 3 tabs gives 360 px each.
                if (ListUtils.getSize(tabItems) > 4) {
                    colorTransitionPagerTitleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    colorTransitionPagerTitleView.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
                } else
                    colorTransitionPagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / tabItems.size());
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a99ffffff));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // A tab tap jumps to its group's first image. The page listener then syncs
                        // the counter and the highlight.
                        viewPager.setCurrentItem(tabItems.get(position).start_index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // For example, selecting position 3 of 5 shows "4/5" and highlights the tab of
                // cover 3's group.
                countText.setText((i + 1) + "/" + coverItems.size());
                navigator.onPageSelected(coverItems.get(i).tab_index);
                // Calling onPageScrolled with a zero offset places the indicator on the tab at
                // once, because the pager index is not the tab index.
                navigator.onPageScrolled(coverItems.get(i).tab_index, 0, 0);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                navigator.onPageScrollStateChanged(i);
            }
        });

        // Only a non-empty image list sets up the pager. Otherwise a toast reports that there are
        // no images.
        if (ListUtils.getSize(coverItems) > 0) {
            // The tab strip is hidden when the last cover's cate_index is 0.
            if (coverItems.get(coverItems.size() - 1).cate_index == 0) {
                magicIndicator.setVisibility(View.GONE);
            }
            imageAdapter = new PhotoPagerAdapter(this, imageUrls, ImageView.ScaleType.FIT_CENTER);
            viewPager.setAdapter(imageAdapter);
            // With no starting cover the viewer opens at the first image. With one, it opens at
            // cover_index with the tab from cate_index. The counter and highlight are set directly
            // here rather than waiting for the page listener.
            if (coverItem == null) {
                viewPager.setCurrentItem(0);
                countText.setText("1/" + coverItems.size());
            } else {
                viewPager.setCurrentItem(coverItem.cover_index);
                navigator.onPageSelected(coverItem.cate_index);
                navigator.onPageScrolled(coverItem.cate_index, 0, 0);
                countText.setText((coverItem.cover_index + 1) + "/" + coverItems.size());
            }
        } else {
            ToastUtil.show(PelteBexApplication.getAppContext(), "暂无图片资源");
        }
    }

    /**
     * Paints the title frame black and switches to a back icon and a white title to suit the dark
     * viewer.
     */
    @Override
    public void initView() {
        ((FrameLayout) ViewUtil.findView(mDecorView, R.id.frameTitle)).setBackgroundColor(Color.parseColor("#000000"));
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        countText = (TextView) findViewById(R.id.tv_count);
        mTopBarBack.setImageResource(R.drawable.navbar_btn_back);
        mTopBarCenterTitle.setTextColor(Color.WHITE);
    }

    @Override
    protected boolean isSetWhiteTitleBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Uses a black status bar with light icons, and does nothing when the immersion bar is absent.
     */
    @Override
    protected void setStatusBar() {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(false)
                    .statusBarColor(R.color.black)
                    .init();
        }
    }

    /**
     * Only devices reporting a navigation bar get it coloured black.
     */
    @Override
    protected void setNavigationBar() {
        if (mImmersionBar != null) {
            if (ImmersionBar.hasNavigationBar(this)) {
                mImmersionBar.navigationBarColor(R.color.black).init();
            }
        }
    }
}
