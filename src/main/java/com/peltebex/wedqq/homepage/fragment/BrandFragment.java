/*
 * Builds the brand page as tabs over a ViewPager, with one tab per category returned by the
 * server. initPresenter wires the pager, the tab navigator and the fading toolbar to the cateNames
 * and fragments lists. loadData requests the categories, and bindCateData refills those lists: a
 * BrandChildListFragment for each video category and a StoreFragment for the rest. It then
 * refreshes the tabs and pager. The host activity decides whether the back button shows.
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
import com.peltebex.wedqq.detail.VisitVideoListActivity;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.homepage.bean.BrandTypeBean;
import com.peltebex.wedqq.homepage.bean.BrandTypeItem;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import app.click.NoDoubleClickListener;

import app.core.AppConfig;

import app.core.TravelRequestConfigurer;

import java.util.ArrayList;

import screen.ScreenUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import request.BrandListRequest;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/**
 * 品牌实力列表（首页）
 */
public class BrandFragment extends HaloBaseHttpFragment {
    public static final String KEY_REQUEST_BRAND_CATE = "REQUEST_BRAND_CATE_DATA";
    public TextView titleView;
    public LinearLayout toolbar;
    public FrameLayout cateContainer;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public AppBarLayout appBarLayout;
    public ImageView backButton;
    public CommonNavigator navigator;
    public HLOneFragmentAdapter pagerAdapter;
    /**
     * cateNames and fragments are handed to the pager adapter and read by the navigator, so they
     * are refilled in place, never replaced. Their indexes line up, one entry per tab.
     */
    public ArrayList<String> cateNames = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ArrayList<CateTypeItem> cateList = new ArrayList<>();

    public static BrandFragment newInstance() {
        BrandFragment fragment = new BrandFragment();
        return fragment;
    }

    @Override
    public void initPresenter() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        // The back button is hidden inside HomePageActivity and shown inside
        // VisitVideoListActivity, where it finishes the activity. Any other host keeps the
        // layout's own visibility.
        if (getActivity() instanceof HomePageActivity) {
            backButton.setVisibility(View.GONE);
        } else if (getActivity() instanceof VisitVideoListActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    getActivity().finish();
                }
            });
        }
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pagerAdapter = new HLOneFragmentAdapter(getChildFragmentManager(), cateNames, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 3 pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their lists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        cateContainer = rootView.findViewById(R.id.fl_cate);
        // 设置TAB
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator);
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows cateNames, which stays empty until bindCateData runs.
                return cateNames == null ? 0 : cateNames.size();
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
                titleView.setText(cateNames.get(index));
                titleView.setTextSize(14);
                // Each tab is a quarter of the display width, so four tabs fill the strip. Tapping
                // a tab moves the pager to its index.
                titleView.setWidth(ScreenUtils.getDisplayWidth(getActivity()) / 4);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Keeps the indicator in step with swipes on the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        toolbar = rootView.findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fades the toolbar as the app bar collapses: alpha is 1 at offset 0 and 0 at full
                // collapse. A 200 px range at offset -50 gives 1 - 50/200 = 0.75.
                float alpha = 1 - Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setAlpha(alpha);
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestCateData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coordinator_list;
    }

    @Override
    public void onRequestSuccess(String iTag, int requestCode, String rawBody, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(iTag, requestCode, rawBody, baseHaloBean);
        switch (iTag) {
            case KEY_REQUEST_BRAND_CATE:
                showContent();
                // cateList is cleared on every reply, whether or not it succeeded.
                cateList.clear();
                if ("1".equals(baseHaloBean.iRet)) {
                    BrandTypeBean typeBean = (BrandTypeBean) baseHaloBean;
                    bindCateData(typeBean);
                } else {
                    ToastUtil.showToast(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * 请求分类信息
     */
    public final void requestCateData() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Replies return to onRequestSuccess under KEY_REQUEST_BRAND_CATE, parsed as
        // BrandTypeBean.
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setOwner(this)
                .setRequestCode(2001)
                .setUrl(AppConfig.brandCateUrl)
                .setRequestTag(KEY_REQUEST_BRAND_CATE)
                .setResponseClass(BrandTypeBean.class)
                .setPageCode(3002)
                .setErrorCode(5002)
                .setParams(entity);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }


    /**
     * 绑定分类数据到ViewPager
     */
    public void bindCateData(BrandTypeBean data) {
        if (getActivity() == null || getActivity().isDestroyed()) return;
        // An empty category list shows the no-data view and leaves the current tabs as they are.
        // data.data must be non-null here.
        if (data == null || ListUtils.isEmpty(data.data.cate)) {
            stateLayout.showEmptyView(R.string.no_null,
                    R.drawable.ico_nodata, R.string.no_data);
            return;
        }
        cateNames.clear();
        fragments.clear();
        for (BrandTypeItem item : data.data.cate) {
            cateNames.add(item.name);
            // A category whose page is "video" gets a paged video list for that category; any
            // other value gets a StoreFragment.
            if ("video".equals(item.page)) {
                fragments.add(BrandChildListFragment.newInstance(item));
            } else {
                fragments.add(StoreFragment.newInstance());
            }
        }
        // The tab strip is refreshed and the category area shown before the adapter receives the
        // new fragments.
        navigator.notifyDataSetChanged();
        cateContainer.setVisibility(View.VISIBLE);
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Sets a fixed title. titleView is assigned in initPresenter, which must have run first.
        titleView.setText("关于青禾");
    }
}
