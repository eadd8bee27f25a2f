/*
 * Lets the user pick an invitation template category. When its views are bound, the screen builds
 * an empty view pager and tab strip, then asks the server for the category list on every resume. A
 * successful reply refills the shared titles and fragments lists with one ChooseMuBanFragment per
 * category and notifies both adapters, so tabs and pages appear together. When a child screen
 * started with request code 9 reports result 8262, this screen hands 8262 to its own caller and
 * closes. Each lifecycle override wraps its super call in the monitoring agent's begin and end
 * markers.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.support.v4.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import screen.ScreenUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import request.BrandListRequest;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.invitation_card.R;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.invitation_card.bean.ChooseMuBanCateBean;
import com.peltebex.invitation_card.fragment.ChooseMuBanFragment;
import com.peltebex.wedqq.view.DrawableIndicator;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.invitationcard.view.ScaleTransitionPagerTitleView;
import log.Logger;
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
 * 选择请柬版式页面
 */
@NBSInstrumented
public class ChooseImageTypeActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys written by start: TPL_CODE_KEY holds the tpl_code argument, IS_FIRST_KEY
     * the is_first flag and SIGNAL_KEY the request code.
     */
    private static final String TPL_CODE_KEY = "tpl_code";
    private static final String SIGNAL_KEY = "signal";
    private static final String IS_FIRST_KEY = "is_first";
    /**
     * Tag that routes the category request's reply and failure back to the matching branches in
     * onDataError and onResponseFailed.
     */
    private static final String REQUEST_CATE_TAG = "request_wedding_card_data_cate";
    public NBSTraceUnit traceUnit;
    private ViewPager viewPager;

    /**
     * Opens this screen for a result and also stores requestCode under SIGNAL_KEY, so the same
     * number travels as an extra and returns in the caller's onActivityResult. The screen slides
     * in from the right.
     */
    public static void start(Activity activity, int requestCode, String tpl_code, boolean is_first) {
        Intent intent = new Intent(activity, ChooseImageTypeActivity.class);
        intent.putExtra(SIGNAL_KEY, requestCode);
        intent.putExtra(TPL_CODE_KEY, tpl_code);
        intent.putExtra(IS_FIRST_KEY, is_first);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * Kept index-aligned with titles: entry i is the page for the tab titled titles.get(i). Both
     * lists are refilled in place and never reassigned, because the navigator adapter reads the
     * titles field directly.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentTabAdapter pagerAdapter;

    /**
     * Rebuilds tabs and pages from a reply. For three categories, titles gets the three labels and
     * fragments gets three pages, each built from its category's value, so the navigator's
     * getCount then returns 3. Clearing first stops a repeated reply, one per resume, from
     * appending duplicates.
     */
    private void showCategories(ChooseMuBanCateBean cateBean) {
        titles.clear();
        fragments.clear();
        for (int i = 0, size = cateBean.data.list.size(); i < size; i++) {
            String key = cateBean.data.list.get(i).label;
            titles.add(key);
            fragments.add(ChooseMuBanFragment.newInstance(cateBean.data.list.get(i).value));
        }
        // Both adapters must be told: the pager about the new pages and the navigator about the
        // new tab titles.
        pagerAdapter.notifyDataSetChanged();
        navigatorAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.hl_activity_choose_muban);
    }

    /**
     * Receives request replies by tag after the base class has handled them; only the category tag
     * is acted on here.
     */
    @Override
    public void onDataError(String tag, int requestCode, String msg, BaseHaloBean bean) {
        super.onDataError(tag, requestCode, msg, bean);
        if (REQUEST_CATE_TAG.equals(tag)) {
            // iRet "1" marks a usable reply; any other value shows the server's info text as a
            // toast.
            if ("1".equals(bean.iRet)) {
                ChooseMuBanCateBean cateBean = (ChooseMuBanCateBean) bean;
                // A reply with no data or no list leaves the current tabs as they are.
                if (cateBean != null && cateBean.data != null && cateBean.data.list != null) {
                    showCategories(cateBean);
                }
            } else {
                com.lzy.imagepicker.util.ImagePickerToast.show(getContext(), bean.info);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // The views must be found before dismissProgressDialog runs, because it attaches adapters
        // to them.
        viewPager = (ViewPager) this.findViewById(R.id.mViewPager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        dismissProgressDialog();
    }

    /**
     * Builds the pager adapter and tab navigator over the still-empty lists. It binds indicator
     * and pager so swipes and tab taps stay in step, then shows the loading state until the
     * category reply arrives.
     */
    private void dismissProgressDialog() {
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                // The indicator bar has a fixed size. On a screen with density 3, 35 dp becomes
                // 105 px wide (35 × 3 + 0.5, truncated) and 2 dp becomes 6 px tall.
                indicator.setDrawableWidth(UIUtil.dip2px(context, 35));
                indicator.setDrawableHeight(UIUtil.dip2px(context, 2));
                indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ScaleTransitionPagerTitleView scaleTransitionTitleView = new ScaleTransitionPagerTitleView(context);
                // position is final and captured by the click listener, so tapping tab i always
                // moves the pager to page i.
                scaleTransitionTitleView.setText(titles.get(position));
                scaleTransitionTitleView.setTextSize(17);
                scaleTransitionTitleView.setPadding(ScreenUtils.dp2px(context, 23), 0, ScreenUtils.dp2px(context, 23), 0);
                scaleTransitionTitleView.setMinScale(0.88f);
                scaleTransitionTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                scaleTransitionTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                scaleTransitionTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        viewPager.setCurrentItem(position);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return scaleTransitionTitleView;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showStateLoading();
    }

    @Override
    public void onResponseFailed(String tag, int requestCode, String msg, BaseHaloBean bean) {
        // Only a failed category request shows the error state; other tags go to the base class
        // alone.
        switch (tag) {
            case REQUEST_CATE_TAG:
                showError(requestCode, msg);
                break;
            default:
                break;
        }
        // Base failure handling runs after the error state is set.
        super.onResponseFailed(tag, requestCode, msg, bean);

    }


    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("选择请柬模板");
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
    }

    /**
     * Sends the category request with an empty parameter set. The reply is parsed as
     * ChooseMuBanCateBean and returns tagged REQUEST_CATE_TAG.
     */
    private void initVersion() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(ApiUrls.WEDDING_CARD_CATE)
                .setTag(REQUEST_CATE_TAG)
                .setBeanClass(ChooseMuBanCateBean.class)
                .setParams(entity);
        // Hands the built request to the app's shared request setup, which sends it.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 8262 from a child started with code 9 is logged as a created card. The result is
        // forwarded with the same code and this screen closes; any other result leaves it open.
        if (requestCode == 9 && resultCode == 8262) {
            Logger.e("创建请柬", "请柬创建成功，关闭选择模版");
            setResult(8262);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create step falls between the begin
        // and end markers.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Requesting on every resume reloads the categories each time the screen returns to the
        // front, which rebuilds every page through showCategories.
        initVersion();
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
}
