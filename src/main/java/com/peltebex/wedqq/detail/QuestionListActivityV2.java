/*
 * Shows question categories as a MagicIndicator tab strip bound to a ViewPager of
 * QuestionListFragment pages, with an "All" tab (name 全部, empty id) placed before the server's
 * categories. loadData requests the categories, and onRequestSuccess builds cateItems for the tab
 * strip and passes the same ordered list to fillCategories, which rebuilds titles and fragments
 * for the pager, so tab i and page i match. ViewPagerHelper keeps the indicator in step with
 * swipes, tab clicks set the pager item, and an AppBarLayout listener fades the toolbar as the
 * header collapses.
 */
package com.peltebex.wedqq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.fragment.QuestionListFragment;
import com.peltebex.wedqq.homepage.bean.CateTypeBean;
import com.peltebex.wedqq.homepage.bean.CateTypeData;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import app.core.ActivityNavigator;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import app.click.NoDoubleClickListener;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import request.BrandListRequest;

import com.peltebex.app.util.ToastUtil;

/**
 * 婚礼问答（列表页）
 */
public class QuestionListActivityV2 extends HaloBaseHttpAppActivity {

    /**
     * Same tag string as the list activity's; onRequestSuccess matches it to route the category
     * response.
     */
    public static final String REQUEST_TAG = "request_question_type_data";

    public FrameLayout categoryLayout;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    public CommonNavigator navigator;
    public HLOneFragmentAdapter adapter;
    public AppBarLayout appBarLayout;
    public LinearLayout toolbar;
    public TextView titleView;

    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Feeds the navigator adapter's count and tab titles; it must keep the same order as
     * fragments, which fillCategories builds from the same entries.
     */
    public ArrayList<CateTypeItem> cateItems = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, QuestionListActivityV2.class);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coordinator_list);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleView.setText("婚礼问答");
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initView() {
        super.initView();
        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The adapter wraps the empty title and fragment lists; pages appear only after
        // fillCategories calls setFragments.
        adapter = new HLOneFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);

        categoryLayout = (FrameLayout) findViewById(R.id.fl_cate);

        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 until a response arrives, so the strip starts with no tabs;
                // notifyDataSetChanged in fillCategories makes the navigator read the count again.
                return cateItems == null ? 0 : cateItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the line follow the width of the tab title rather than
                // the whole tab cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.a323038));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                // index comes from the navigator and stays below getCount, so this get is within
                // cateItems.
                titleView.setText(cateItems.get(index).name);
                titleView.setTextSize(14);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_15);
                // Only the first tab gets the larger dp_20 start padding; every tab keeps dp_15 at
                // the end, and the others use dp_15 at the start too.
                if (index == 0) {
                    titleView.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0, padding, 0);
                } else {
                    titleView.setPadding(padding, 0, padding, 0);
                }
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // The click goes through onDebouncedClick, and the captured final index makes each
                // tab select its own page.
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(navigator);
        // Binding forwards pager scroll and selection events to the indicator, so swipes move the
        // tab highlight.
        ViewPagerHelper.bind(indicator, viewPager);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (LinearLayout) findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // i runs from 0 when expanded to minus getTotalScrollRange when fully collapsed, so
            // alpha goes from 1 to 0; with a range of 300 and i of -150, alpha is 1 - 150/300 =
            // 0.5.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 随折叠进度淡出标题栏
                toolbar.setAlpha(1 - Math.abs((float) i * 1.0f) / appBarLayout.getTotalScrollRange());
            }
        });
    }

    @Override
    public void onRequestSuccess(String tag, int code, String info, BaseHaloBean message) {
        super.onRequestSuccess(tag, code, info, message);
        switch (tag) {
            case REQUEST_TAG:

                // Content is shown before the result check, so a failed response still leaves the
                // loading state.
                showContent();
                // Cleared before the check, so an error leaves no tabs; a success rebuilds the
                // list from scratch.
                cateItems.clear();
                if ("1".equals(message.iRet)) {
                    CateTypeBean bean = ((CateTypeBean) message);

                    // 在最前面加入“全部”分类
                    CateTypeItem cateTypeItem = new CateTypeItem();
                    cateTypeItem.name = "全部";
                    cateTypeItem.id = "";
                    cateTypeItem.is_selected = true;
                    // The "All" tab starts selected because the pager starts on page 0.
                    cateItems.add(cateTypeItem);

                    // Server categories follow "All" in their response order.
                    for (CateTypeItem item : bean.data.list) {
                        cateItems.add(item);
                    }
                    // "All" is also put at the front of the response list, because fillCategories
                    // reads bean.data.list. Server list [A, B] gives cateItems [All, A, B] and
                    // pages [All, A, B].
                    bean.data.list.add(0, cateTypeItem);
                    fillCategories(bean.data);
                } else {
                    // Any iRet other than "1" shows the server's info text, and no tabs or pages
                    // are built.
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), message.info);
                }
                break;
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        requestCateTypes();
    }


    /**
     * Same endpoint, url part, tag and bean class as the list activity's request, plus
     * loadingStyle and errorStyle values passed to the builder; the response comes back to
     * onRequestSuccess.
     */
    private void requestCateTypes() {

        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("type").build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()

                .listener(this)
                .requestMethod(2001)
                .url(AppConfig.providerIssueUrl)
                .tag(REQUEST_TAG)
                .beanClass(CateTypeBean.class)
                .loadingStyle(3002)
                .errorStyle(5002)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), builder);
    }

    /**
     * Clears the pager lists and rebuilds them, so a repeated response replaces earlier pages
     * instead of appending to them.
     */
    private void fillCategories(CateTypeData data) {
        titles.clear();
        fragments.clear();
        for (CateTypeItem item : data.list) {
            titles.add(item.name);
            fragments.add(QuestionListFragment.createWithCate(item));
        }
        // Makes the tab strip read getCount and the titles again from the already updated
        // cateItems.
        navigator.notifyDataSetChanged();
        // The category row becomes visible here, once tabs exist.
        categoryLayout.setVisibility(View.VISIBLE);
        adapter.setFragments(fragments);
    }
}
