/*
 * Shows a tabbed list of travel wedding MVs. initView wires a ViewPager to a MagicIndicator tab
 * strip, and loadData requests the category list. A successful response rebuilds the tabs: one
 * MVListFragment per category, after an added leading "全部" tab whose id is empty. The tab strip
 * reads its count and labels from cateTypeItems, while the pager reads titles and fragments from
 * categoryTitles and categoryFragments. Both are filled from the same response in the same order,
 * so tab index i matches page i. Separately, the toolbar fades out as the app bar collapses.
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
import com.peltebex.wedqq.detail.fragment.MVListFragment;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import request.BrandListRequest;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.peltebex.app.util.ToastUtil;

public class MVListActivityV2 extends HaloBaseHttpAppActivity {

    /**
     * Tag that onRequestSuccess switches on to recognise the category response;
     * requestCateTypeData sets it on the request.
     */
    public static final String REQUEST_QUESTION_TYPE_TAG = "request_question_type_data";
    public HLOneFragmentAdapter pagerAdapter;
    public ViewPager viewPager;
    /**
     * This is the same list instance handed to the pager adapter in initView, so bindCateTypes
     * refills it in place rather than replacing it.
     */
    public ArrayList<String> categoryTitles = new ArrayList<>();
    public ArrayList<Fragment> categoryFragments = new ArrayList<>();
    /**
     * Tab strip data: the synthetic "全部" item first, then the server categories. It stays empty
     * until a successful response arrives, so the strip shows no tabs before then.
     */
    public ArrayList<CateTypeItem> cateTypeItems = new ArrayList<>();
    public TextView titleView;
    public AppBarLayout appBarLayout;
    public LinearLayout toolbar;
    public FrameLayout categoryContainer;
    public MagicIndicator magicIndicator;
    public CommonNavigator commonNavigator;


    /**
     * Opens this screen with no extras, since everything it shows comes from the category request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MVListActivityV2.class);
        ActivityNavigator.open(context, intent, false);
    }

    /**
     * Uses titleView and viewPager found in initView, so initView must have run before this.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleView.setText("旅行婚礼MV");
        viewPager.setCurrentItem(0);
    }


    /**
     * The category request is the only load here, and its result arrives through onRequestSuccess.
     */
    @Override
    public void loadData() {
        super.loadData();
        requestCateTypeData();
    }

    /**
     * The layout is set here, so the findViewById calls in initView depend on this running first.
     */
    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coordinator_list);
    }

    @Override
    public void initView() {
        super.initView();
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new HLOneFragmentAdapter(getSupportFragmentManager(), categoryTitles, categoryFragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby category tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        categoryContainer = findViewById(R.id.fl_cate);
        magicIndicator = findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return cateTypeItems == null ? 0 : cateTypeItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.a323038));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView simplePagerTitleView = new BoldTransitionPagerTitleView(context);
                simplePagerTitleView.setText(cateTypeItems.get(index).name);
                simplePagerTitleView.setTextSize(14);
                // For the first tab the left padding is dp_20 and the right dp_15; every later tab
                // uses dp_15 on both sides, giving the strip a wider leading inset.
                int px = (int) context.getResources().getDimension(R.dimen.dp_15);
                if (index == 0) {
                    simplePagerTitleView.setPadding((int) context.getResources().getDimension(R.dimen.dp_20), 0,
                            px, 0);
                } else {
                    simplePagerTitleView.setPadding(px, 0, px, 0);
                }
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a68676c));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                // Debounced so rapid taps do not trigger repeated page switches. index is the tab
                // position, which equals the pager position.
                simplePagerTitleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow pager swipes, while the click listener above handles
        // the other direction.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha is 1 minus the share of the scroll range used up. With a range of 300 px
                // and an offset of -150, alpha is 0.5; fully collapsed (-300) gives 0, fully
                // expanded gives 1.
                toolbar.setAlpha(1f - (Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange()));
            }
        });
    }


    /**
     * Builds an empty parameter set and passes the configured builder to TravelRequestConfigurer;
     * the response comes back to onRequestSuccess under this tag.
     */
    private void requestCateTypeData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .build();
        BrandListRequest.Builder request = new BrandListRequest.Builder().context(this).requestType(2001).url(AppConfig.destinationMvCateUrl)
                .tag(REQUEST_QUESTION_TYPE_TAG).responseClass(CateTypeBean.class).successCode(3002)
                .errorCode(5002).params(params);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext2(), request);
    }

    @Override
    public void onRequestSuccess(String tag, int showLoad, String showLoadMsg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, showLoad, showLoadMsg, baseHaloBean);
        switch (tag) {
            case REQUEST_QUESTION_TYPE_TAG:
                // cateTypeItems is cleared before the result code is checked, so a result other
                // than "1" leaves the tab data empty and only shows the server's info text as a
                // toast.
                showContent();
                cateTypeItems.clear();
                if ("1".equals(baseHaloBean.iRet)) {
                    CateTypeBean questionItemListBean = (CateTypeBean) baseHaloBean;
                    // Synthetic first tab with an empty id, marked selected; its fragment is
                    // created from it like any other category.
                    CateTypeItem cateTypeItem = new CateTypeItem();
                    cateTypeItem.name = "全部";
                    cateTypeItem.id = "";
                    cateTypeItem.is_selected = true;
                    cateTypeItems.add(cateTypeItem);
                    for (CateTypeItem item : questionItemListBean.data.list) {
                        cateTypeItems.add(item);
                    }
                    // The same synthetic item is also put at index 0 of the response list, because
                    // bindCateTypes builds pages from that list. With three server categories,
                    // both the strip and the pager end up with four entries, "全部" first.
                    questionItemListBean.data.list.add(0, cateTypeItem);
                    bindCateTypes(questionItemListBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    /**
     * Rebuilds one title and one MVListFragment per category in list order. It then refreshes the
     * tab strip, reveals the category container and gives the new fragment list to the pager
     * adapter.
     */
    private void bindCateTypes(CateTypeData cateData) {
        categoryTitles.clear();
        categoryFragments.clear();
        for (CateTypeItem item : cateData.list) {
            categoryTitles.add(item.name);
            categoryFragments.add(MVListFragment.createWithCate(item));
        }
        commonNavigator.notifyDataSetChanged();
        categoryContainer.setVisibility(View.VISIBLE);
        pagerAdapter.setFragments(categoryFragments);
    }
}
