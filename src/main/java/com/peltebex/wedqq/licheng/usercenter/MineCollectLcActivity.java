/*
 * Shows the user's collected items in three swipeable tabs: hotels, banquet halls and wedding
 * packages. initView finds the back button, pager and indicator, and registerListener makes the
 * back button close the screen. requestNetData sends no request of its own beyond the super call;
 * it builds the tabs through setupTabs. setupTabs fills the parallel titles and fragments lists
 * and gives them to the pager adapter. It also builds a CommonNavigator whose title views and
 * drawable indicator come from titles, then binds indicator and pager. The lifecycle overrides
 * wrap each super call with NBS tracing calls.
 */
package com.peltebex.wedqq.licheng.usercenter;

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
import com.peltebex.wedqq.licheng.usercenter.fragment.CollectHallTab;
import com.peltebex.wedqq.licheng.usercenter.fragment.CollectHotelTab;
import com.peltebex.wedqq.licheng.usercenter.fragment.CollectPackageTab;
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

@NBSInstrumented
public class MineCollectLcActivity extends HaloBaseHttpAppActivity {

    public NBSTraceUnit _nbs_trace;
    private ImageView backButton;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Parallel to titles: the fragment at index i is the page whose tab title is titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Kept as a field, but a new navigator is built on every setupTabs call.
     */
    private CommonNavigator commonNavigator;


    @Override
    public void requestNetData() {
        // setupTabs dereferences viewPager and magicIndicator, so this must run after initView has
        // found them.
        super.requestNetData();
        setupTabs();
    }

    // 设置Tab标签页
    private void setupTabs() {
        // Both lists are cleared before filling, so a second call rebuilds three tabs instead of
        // growing to six.
        titles.clear();
        titles.add("酒店");
        titles.add("宴会厅");
        titles.add("婚庆套系");
        fragments.clear();
        // All three tabs get the same "tag_collect" argument; they differ only in the fragment
        // class.
        fragments.add(CollectHotelTab.newInstance("tag_collect"));
        fragments.add(CollectHallTab.newInstance("tag_collect"));
        fragments.add(CollectPackageTab.newInstance("tag_collect"));
        // The adapter is handed the same list objects, so titles and fragments must keep the same
        // length and order.
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));

        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is created with the object and never reassigned, only cleared and
                // refilled, so after setupTabs this returns 3.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                // Sizes are given in dp and converted to pixels for the screen density; e.g. 27 dp
                // becomes 54 px at density 2.0.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 27.0));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                indicator.setYOffset(UIUtil.dip2px(context, 2.0));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titlePagerView = new ScaleTransitionPagerTitleView(context);
                titlePagerView.setText(titles.get(index));
                titlePagerView.setTextSize(17);
                titlePagerView.setMinScale(0.88f);
                titlePagerView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                titlePagerView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titlePagerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The enter and exit instrumentation calls bracket the click, so the page
                        // change is recorded inside it.
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return titlePagerView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator, so the highlighted title
        // follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Shows the content view once the tabs exist.
        showContentView();
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // Uses the layout named activity_my_ask_answer; it must contain iv_back, view_pager and
        // magic_indicator, or the lookups and casts in initView fail.
        setContentView(R.layout.activity_my_ask_answer);
    }


    public static void start(Activity activity) {
        // Launches through ActivityLauncher instead of calling startActivity directly.
        ActivityLauncher.start(activity, new Intent(activity, MineCollectLcActivity.class), true);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.iv_back);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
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
    public void onCreate(Bundle savedInstanceState) {
        // As in the other hooks, tracing calls sit before and after the super call so its work is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

@Override
protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
    NBSAppInstrumentation.activityStartEndIns();
}
@Override
public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    NBSAppInstrumentation.activityResumeEndIns();
}
@Override
protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
}
@Override
protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
}
