/*
 * Shows two swipeable pages, a QuestionFragment and an AnswerFragment, under a MagicIndicator tab
 * bar that stays in step with the ViewPager. initView stores the back button, pager and indicator
 * views. registerListener makes the back button close the screen, and requestNetData builds the
 * pages and tabs, so initView must have run before the other two or their fields are still null.
 * The titles and fragments lists are paired by index and read by both the pager adapter and the
 * tab adapter. The other lifecycle overrides wrap each superclass call in instrumentation hooks.
 */
package com.peltebex.wedqq.usercenter.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.peltebex.wedqq.usercenter.mine.fragment.AnswerFragment;
import com.peltebex.wedqq.usercenter.mine.fragment.QuestionFragment;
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
 * 我的提问和回答
 */
@NBSInstrumented
public class MineAskAnswerActivity extends HaloBaseHttpAppActivity {
    public NBSTraceUnit traceUnit;
    private ImageView backButton;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private ViewPager viewPager;

    /**
     * Paired by index with titles: fragments.get(0) is the page labelled by titles.get(0), so both
     * lists need the same length and order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Viewpager与导航配置
     */
    private void initPagerAndIndicator() {
        // Clearing first makes the method repeatable: a second call rebuilds the two tabs instead
        // of growing the lists to four.
        titles.clear();
        titles.add("提问");
        titles.add("回答");

        fragments.clear();
        QuestionFragment questionFragment = new QuestionFragment();//提问界面
        AnswerFragment answerFragment = new AnswerFragment();//回答界面
        fragments.add(questionFragment);
        fragments.add(answerFragment);

        // Page order follows the fragments list, so page 0 is the question fragment and page 1 the
        // answer fragment.
        FragmentTabAdapter viewpagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(viewpagerAdapter);

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so the two entries above give title views for
                // index 0 and 1; a null list would give zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The single indicator draws img_selected under the selected tab at 27 by 10 dp,
                // offset 2 dp on the y axis; dip2px turns each dp value into pixels for the screen
                // density.
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                indicator.setYOffset(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                // index is the same position the pager uses, so the label shown here matches the
                // page it selects.
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(17);//设置导航条文字大小
                colorTransitionPagerTitleView.setMinScale(0.88f);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap only moves the pager; the indicator follows through the bind
                        // below, not through this listener.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so swiping also
        // moves the highlighted tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Called last, once both adapters are set, so the content view appears with its tabs
        // already built.
        showContentView();
    }

    /**
     * The screen needs no arguments, so the Intent carries no extras, and the launch goes through
     * ActivityLauncher rather than startActivity directly.
     */
    public static void start(Activity activity) {
        Intent it = new Intent(activity, MineAskAnswerActivity.class);
        ActivityLauncher.startActivity(activity, it, true);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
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
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // The pager and tabs are built here, after the superclass step; this class sends no
        // network request of its own.
        initPagerAndIndicator();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end hook follows it, so the measured span
        // covers the base class creation work.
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
        // Like onResume and onStart below, the superclass call sits between a begin and an end
        // hook; keep it there when editing.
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
        // The stop is reported before super.onStop, and no end hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
