/*
 * Screen for choosing a template category, with two tabs, general and custom, each backed by a
 * V3ChooseMuBanFragment. initView finds the views and calls initTab. initTab fills the title and
 * fragment lists in matching order, gives both to the ViewPager adapter, and builds a
 * CommonNavigator whose adapter supplies a drawable indicator and scaling title views.
 * ViewPagerHelper then ties the indicator to the pager so that swipes and title taps stay in step.
 * The back arrow only finishes the activity.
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

import com.peltebex.invitationcard.fragment.V3ChooseMuBanFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.invitationcard.view.FragmentTitleAdapter;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * @desc 选择模板图类型，定制或通用
 */
public class V3ChooseImageTypeActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra keys written by start; initTab reads all three back.
     */
    private static final String EXTRA_SIGNAL = "signal";
    private static final String EXTRA_TPL_CODE = "tpl_code";
    private static final String EXTRA_IS_FIRST = "is_first";
    /**
     * 第二个tab 1
     */
    private static final int TYPE_SECOND_TAB = 1;
    /**
     * 第一个tab 2
     */
    private static final int TYPE_FIRST_TAB = 2;

    private ViewPager mViewPager;
    private ImageView iv_back;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Index-aligned with titleList: pager page i shows fragmentList.get(i) under the title
     * titleList.get(i).
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private void initTab() {
        titleList.clear();
        titleList.add("通用模板");
        titleList.add("定制模板");
        // Defaults apply when an extra is absent: -1 for signal, null for tpl_code and true for
        // isFirst.
        int signal = getIntent().getIntExtra(EXTRA_SIGNAL, -1);

        String tpl_code = getIntent().getStringExtra(EXTRA_TPL_CODE);
        boolean isFirst = getIntent().getBooleanExtra(EXTRA_IS_FIRST, true);

        // The fragments must be added in the same order as titleList, since the adapter pairs
        // titles and fragments by index.
        fragmentList.clear();
        fragmentList.add(V3ChooseMuBanFragment.newInstance(TYPE_FIRST_TAB));//通用模板
        fragmentList.add(V3ChooseMuBanFragment.newInstance(TYPE_SECOND_TAB));//定制模板

        mViewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), titleList, fragmentList));

        //设置导航栏数据
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The navigator's count comes from titleList. It matches the number of pager pages
                // only while both lists keep the same length.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // The indicator drawable is 27 by 10 dp with a 2 dp vertical offset. Each size is
                // converted to pixels for the current screen density through UIUtil.dip2px.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                pagerTitleView.setText(titleList.get(index));
                pagerTitleView.setTextSize(17);
                pagerTitleView.setMinScale(0.88f);
                pagerTitleView.setNormalColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a95949d));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(context, com.peltebex.app.R.color.a323038));
                // index is final so that each title's click listener jumps the pager to its own
                // page; for example, tapping the second title selects page 1.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });

                return pagerTitleView;
            }

        });
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator,
        // which moves the indicator and updates the title colours as pages change.
        magicIndicator.setNavigator(commonNavigator);
        // 　　关联ViewPager和指示器
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        // The content view is shown only after the adapter and navigator are in place.
        this.showContentView();
    }

    /**
     * Puts signal, tpl_code and isFirst into the intent for initTab, then applies a right-to-left
     * slide using animation ids from the app module's R.
     */
    public static void start(Activity activity, int signal, String tpl_code, boolean isFirst) {
        Intent intent = new Intent(activity, V3ChooseImageTypeActivity.class);
        intent.putExtra(EXTRA_SIGNAL, signal);
        intent.putExtra(EXTRA_TPL_CODE, tpl_code);
        intent.putExtra(EXTRA_IS_FIRST, isFirst);
        activity.startActivity(intent);
        activity.overridePendingTransition(com.peltebex.app.R.anim.slide_in_from_right,
                com.peltebex.app.R.anim.slide_out_to_left);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_muban);
    }

    @Override
    public void initView() {
        super.initView();
        // These ids must exist in activity_choose_muban, which setView inflates. initTab uses
        // mViewPager and magicIndicator directly, with no null checks.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        initTab();
    }

    @Override
    public void registerListener() {
        super.registerListener();
        // Relies on iv_back having been found in initView; tapping it only closes this screen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
