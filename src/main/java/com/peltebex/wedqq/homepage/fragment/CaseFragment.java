/*
 * Loads the list of case categories and shows each as a tab with its own child case list in a view
 * pager. initPresenter finds the views, builds the pager adapter over the shared title and
 * fragment lists, and wires a tab strip whose count and labels come from cateItems. loadData sends
 * the category request; on success a synthetic first category is prepended, and showCateData
 * rebuilds the titles and one CaseChildListFragment per category, then refreshes the tab strip and
 * pager. As the app bar collapses, the toolbar fades out.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.peltebex.wedqq.baserooter.HaloBaseHttpFragment;
import com.peltebex.wedqq.detail.CaseListActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.CateTypeBean;
import com.peltebex.wedqq.homepage.bean.CateTypeData;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import app.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import request.BrandListRequest;

import util.ListUtils;

import com.peltebex.app.util.ToastUtil;

public class CaseFragment extends HaloBaseHttpFragment {
    public static final String REQUEST_CASE_CATE_TAG = "request_case_cate_data";

    public LinearLayout toolbarLayout;
    public AppBarLayout appBarLayout;
    public ViewPager viewPager;
    public FrameLayout cateContainer;
    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;
    /**
     * cateTitles and cateFragments are the same list objects the pager adapter receives in
     * initPresenter, so they are cleared and refilled in place rather than replaced.
     */
    public ArrayList<String> cateTitles = new ArrayList<>(); // 类别(标题)
    public ArrayList<Fragment> cateFragments = new ArrayList<>(); // 类别fragment
    public HLOneFragmentAdapter pagerAdapter;
    /**
     * Drives the tab strip: its size is the tab count and each entry's name is the tab label.
     */
    public ArrayList<CateTypeItem> cateItems = new ArrayList<>(); // 类别集
    public TextView titleView; // 标题

    public static CaseFragment newInstance() {
        return new CaseFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coordinator_list;
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestCateData();
    }

    private void requestCateData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .listener(this)
                .requestMethod(2001)
                .url(AppConfig.topicCateUrl)
                .tag(REQUEST_CASE_CATE_TAG)
                .responseClass(CateTypeBean.class)
                .loadingType(3002)
                .errorType(5002)
                .params(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(),builder);

    }

    @Override
    public void onRequestSuccess(String requestTag, int taskId, String message, BaseHaloBean baseEntity) {
        super.onRequestSuccess(requestTag, taskId, message, baseEntity);
        switch (requestTag) {
            case REQUEST_CASE_CATE_TAG:
                showContent();
                // Cleared before the result is checked, so a failed response leaves no categories
                // for the tab strip.
                cateItems.clear();
                if ("1".equals(baseEntity.iRet)) {
                    CateTypeBean cateBean = (CateTypeBean) baseEntity;
                    // The synthetic first category is added to both cateItems and the response
                    // list, keeping tab i and page i on the same category: three server categories
                    // give four tabs and four pages.
                    CateTypeItem tempItem = new CateTypeItem();
                    tempItem.name = "全部";
                    tempItem.id = "";
                    tempItem.is_selected = true;
                    cateItems.add(tempItem);
                    for (CateTypeItem item : cateBean.data.list) {
                        cateItems.add(item);
                    }
                    cateBean.data.list.add(0, tempItem);
                    showCateData(cateBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseEntity.info);
                }
                break;
        }
    }

    public void showCateData(CateTypeData cateData) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Coming from onRequestSuccess, the list holds at least the prepended item, so the empty
        // state is reached only through other callers.
        if (cateData == null || ListUtils.isEmpty(cateData.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);
        } else {
            cateTitles.clear();
            cateFragments.clear();
            // Titles and fragments are added in step, one child fragment per category, each
            // getting its category through its arguments.
            for (CateTypeItem item : cateData.list) {
                cateTitles.add(item.name);
                cateFragments.add(CaseChildListFragment.newInstance(item));
            }
            // The tab strip is told of the new data before the container is shown and the pager
            // receives the rebuilt fragment list.
            commonNavigator.notifyDataSetChanged();
            cateContainer.setVisibility(View.VISIBLE);
            pagerAdapter.setFragments(cateFragments);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        titleView.setText("真实婚礼");
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initPresenter() {
        // Every view field is assigned here, so they stay null until this runs. The back button is
        // hidden inside HomePageActivity, shown and closing the activity inside CaseListActivity,
        // and left as laid out for any other host.
        titleView = rootView.findViewById(R.id.tv_title);
        ImageView backButton = rootView.findViewById(R.id.iv_back);
        if (getActivity() instanceof HomePageActivity) {
            backButton.setVisibility(View.GONE);
        } else if (getActivity() instanceof CaseListActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    getActivity().finish();
                }
            });
        }
        viewPager = rootView.findViewById(R.id.view_pager);
        // The adapter is built over cateTitles and cateFragments, which are still empty here and
        // are filled later by showCateData.
        pagerAdapter = new HLOneFragmentAdapter(getChildFragmentManager(), cateTitles, cateFragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby category lists
        // are not rebuilt when swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        cateContainer = rootView.findViewById(R.id.fl_cate);
        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads cateItems on each call, so after notifyDataSetChanged the strip shows as
                // many tabs as there are categories.
                return cateItems == null ? 0 : cateItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.a323038));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                titleView.setText(cateItems.get(index).name);
                titleView.setTextSize(14);
                int paddingDataBorder = (int) context.getResources().getDimension(R.dimen.dp_15);
                // The first tab gets a larger left inset than the others; every tab keeps the same
                // right padding.
                if (index == 0) {
                    titleView.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0, paddingDataBorder, 0);
                } else {
                    titleView.setPadding(paddingDataBorder, 0, paddingDataBorder, 0);
                }
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // A tab tap moves the pager; ViewPagerHelper.bind below keeps the strip
                        // following pager swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        toolbarLayout = rootView.findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. With a range of 200, an offset of -50 gives alpha 1 - 0.25 = 0.75,
                // and full collapse gives 0.
                toolbarLayout.setAlpha(1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange());
            }
        });
    }
}
