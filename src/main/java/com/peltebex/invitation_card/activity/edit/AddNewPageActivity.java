/*
 * Screen for adding a page to a card, with the available pages grouped by category. It reads the
 * card and template ids from its launch intent and asks the server for the page categories. It
 * turns the returned list into one tab title and one CardPageFragment per category, shown in a
 * ViewPager with a MagicIndicator tab strip. The response reaches onDataError, which picks it out
 * by its request tag. setupPages uses the views found in initListener and the ids read in
 * loadData, so both must be set before it runs. The lifecycle overrides surround the base calls
 * with NBS tracing hooks.
 */
package com.peltebex.invitation_card.activity.edit;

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
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateBean;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateData;
import com.peltebex.invitation_card.activity.edit.bean.add.CardPageCateItem;
import com.peltebex.invitation_card.activity.edit.fragment.CardPageFragment;
import com.peltebex.wedqq.view.FragmentTabAdapter;
import com.peltebex.invitation_card.baserooter.HaloBaseHttpAppActivity;
import app.core.ActivityNavigator;
import com.peltebex.wedqq.view.DrawableIndicator;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 添加新页
 */
@NBSInstrumented
public class AddNewPageActivity extends HaloBaseHttpAppActivity {

    /**
     * Key of the template id extra. The card id uses the literal "card_id" in both start and
     * loadData, so those two strings must match.
     */
    private static final String TEMPLATE_ID_EXTRA = "template_id";
    /**
     * Tag given to the category request; onDataError matches it to recognise that response.
     */
    private static final String PAGE_CATE_REQUEST_TAG = "request_card_page_cate_data";
    public NBSTraceUnit traceUnit;
    private String templateId;
    private String cardId;
    private CommonNavigator commonNavigator;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Parallel lists: the title at index i labels the fragment at index i, and setupPages rebuilds
     * both together.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();

    /**
     * The two ids travel as intent extras, are read back in loadData, and are then passed to every
     * page fragment.
     */
    public static void start(Activity activity, String card_id, String template_id) {
        Intent intent = new Intent(activity, AddNewPageActivity.class);
        intent.putExtra(TEMPLATE_ID_EXTRA, template_id);
        intent.putExtra("card_id", card_id);
        ActivityNavigator.startActivity(activity, intent, true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_edit_add_page);
    }

    @Override
    public void onDataError(String tag, int status, String message, BaseHaloBean entityInfo) {
        super.onDataError(tag, status, message, entityInfo);
        switch (tag) {
            case PAGE_CATE_REQUEST_TAG:
                // Pages are built only when iRet is "1". The cast holds because the request
                // declares CardPageCateBean as its response class.
                if ("1".equals(entityInfo.iRet)) {
                    CardPageCateBean cardPageCateBean = (CardPageCateBean) entityInfo;
                    setupPages(cardPageCateBean.data);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void initListener() {
        super.initListener();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps up to three pages on each side of the current one alive, so nearby categories are
        // not recreated while swiping.
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("添加新页");
        templateId = getIntent().getStringExtra(TEMPLATE_ID_EXTRA);
        cardId = getIntent().getStringExtra("card_id");
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        //加载页分类
        requestPageCategories();
    }

    /**
     * 装配各页面
     *
     * @param data
     */
    private void setupPages(CardPageCateData data) {
        // Clearing first makes a repeated response replace the tabs instead of appending
        // duplicates.
        titles.clear();
        fragments.clear();
        CardPageFragment fragment;
        CardPageCateItem item;
        for (int i = 0; i < data.list.size(); i++) {
            item = data.list.get(i);
            titles.add(item.label);
            // Every fragment gets the same card and template ids plus the category value of its
            // own item.
            fragment = CardPageFragment.newInstance(cardId, item.value, templateId);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), titles, fragments));
        // The navigator reads titles through the adapter below, so it is built only after the
        // lists are filled.
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // 画线下标视图
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(DrawableIndicator.MODE_EXACTLY);
                    // The underline under the selected tab is a drawable 35 dp wide and 2 dp tall.
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 35.0));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.btn_fe246c_bg_c1dp));
                    return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                // The dp_15 dimension comes back in pixels and is converted to sp, because
                // setTextSize takes sp.
                simplePagerTitleView.setTextSize(ScreenUtils.px2sp(context,getResources().getDimension(R.dimen.dp_15)));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // Each tab takes a quarter of the screen width, so a 1080 px screen gives 270 px
                // tabs and about four fit before the strip scrolls.
                simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / 4);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a323038));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.fe246c));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Tapping a title moves the pager to the page with the same index.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator, so the tab
        // strip follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        showContent();
    }

    private void requestPageCategories() {// 分类请求
        // The params entity is built with no fields set here.
        HLRequestParamsEntity request = new HLRequestParamsEntity().build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(ApiUrls.CARD_PAGE_CATE)
                .setTag(PAGE_CATE_REQUEST_TAG)
                .setResponseClass(CardPageCateBean.class)
                .setParams(request);
        // The builder goes to the shared request helper. The response reaches this activity, the
        // listener, tagged PAGE_CATE_REQUEST_TAG.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate so that the whole creation is measured.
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
