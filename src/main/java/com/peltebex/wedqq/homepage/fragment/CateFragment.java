/*
 * Shows the hotel categories as a row of tabs over a ViewPager, with a search entry above them.
 * loadData shows the loading layout and sends one request. onRequestSuccess stores the reply, and
 * showCateData refills the shared titles and fragments lists, one child list page per category,
 * then refreshes the tab navigator and the pager adapter. The tab strip and the pager are kept in
 * step by hand: tab clicks move the pager, and pager events are forwarded to the indicator.
 * mSelectedTabIndex records the current tab, is saved and restored with instance state, and is
 * applied again once the pages exist.
 */
package com.peltebex.wedqq.homepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.click.NoDoubleClickListener;
import app.core.Analytics;
import app.core.AppConfig;
import app.network.BaseHttpClient;

import com.gyf.immersionbar.ImmersionBar;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.adapter.HLOneFragmentAdapter;
import com.peltebex.wedqq.baserooter.HaloBaseHttpFragment;
import com.peltebex.wedqq.detail.CateSearchActivityV2;
import com.peltebex.wedqq.homepage.bean.HotelCateBean;
import com.peltebex.wedqq.homepage.bean.HotelCateData;
import com.peltebex.wedqq.homepage.bean.HotelCateItem;
import com.peltebex.wedqq.homepage.view.BoldTransitionPagerTitleView;

import log.Logger;

import java.util.ArrayList;

import com.peltebex.app.util.ToastUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import util.ListUtils;

/**
 * 分类
 */
public class CateFragment extends HaloBaseHttpFragment {

    /**
     * Tab titles, filled in showCateData in step with fragments. The navigator adapter reads this
     * same list object, so it is cleared and refilled rather than replaced.
     */
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Child pages, one per category, each at the same index as its title. This list is handed to
     * the pager adapter at construction and again in showCateData.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public LinearLayout ll_search;
    public CommonNavigator commonNavigator;
    public MagicIndicator magicIndicator;
    public ViewPager view_pager;
    public FrameLayout fl_cate;


    /**
     * Request tag; onRequestSuccess switches on it to recognise the category reply.
     */
    public final static String request_data = "request_data";
    /**
     * Tab the user is on. Tab clicks and page changes write it, it is saved under
     * prv_select_index, and it is applied again after the pages load. Starts at the first tab.
     */
    public int mSelectedTabIndex = 0;
    public HLOneFragmentAdapter adapter;
    /**
     * Category data from the last successful reply.
     */
    public HotelCateData cateData;
    /**
     * Bundle key for mSelectedTabIndex.
     */
    public static final String prv_select_index = "prv_select_index";
    public final static String TAG;

    static {
        TAG = "CateFragment";
    }

    public static CateFragment newInstance() {
        CateFragment fragment = new CateFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cate;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The loading layout stays up until a successful response calls showContent; a failed
        // request replaces it with the error layout, which loads again when touched.
        showLoadingLayout();
        requestCateData();
    }


    @Override
    public void initPresenter() {
        // The status bar placeholder view is sized to the system status bar height, so the tabs
        // start below it.
        View status_bar = getView().findViewById(R.id.status_bar);
        status_bar.getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        ll_search = rootView.findViewById(R.id.ll_search);
        view_pager = rootView.findViewById(R.id.view_pager);
        // The adapter is built over the still-empty lists. Pages appear only after showCateData
        // fills them and calls setFragments.
        adapter = new HLOneFragmentAdapter(getChildFragmentManager(), titles, fragments);
        view_pager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby categories does not rebuild their child fragments.
        view_pager.setOffscreenPageLimit(5);
        view_pager.setCurrentItem(0);
        fl_cate = rootView.findViewById(R.id.fl_cate);

        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, so notifyDataSetChanged after showCateData builds one
                // title view per category.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setY(context.getResources().getDimension(R.dimen.dp_m_6));
                indicator.setLineHeight(context.getResources().getDimension(R.dimen.dp_3));
                indicator.setColors(ContextCompat.getColor(context, R.color.ff4500));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BoldTransitionPagerTitleView titleView = new BoldTransitionPagerTitleView(context);
                // Titles are trimmed before display. index is also the position of the matching
                // page in fragments, and the click listener captures it.
                titleView.setText(titles.get(index).trim());
                titleView.setTextSize(17);
                int padding = (int) context.getResources().getDimension(R.dimen.dp_10);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.a95949d));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.a323038));
                titleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        // Sets the index before moving the pager; onPageSelected then sets it
                        // again to the same value.
                        mSelectedTabIndex = index;
                        view_pager.setCurrentItem(index);
                    }
                });

                return titleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // The navigator is not bound to the pager here, so each pager callback is forwarded to
        // magicIndicator to move the line and the title colours during swipes.
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                mSelectedTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    public void afterViewsReady() {
        super.afterViewsReady();
        // Opens the category search screen; taps go through the listener's onDebouncedClick.
        ll_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                CateSearchActivityV2.start(getActivity());
            }
        });
    }


    @Override
    public void onRequestFailed(String tag, int statusCode, String message, BaseHaloBean model) {
        Logger.debug("SearchRequestHelper", "onRequestFailed:" + tag);
        // Reports the error and swaps the loading layout for the error layout.
        showRequestError(statusCode, message);
        showErrorLayout(statusCode, message);
    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String message, BaseHaloBean model) {
        // Only the category request is handled; any other tag is ignored. A reply whose iRet is
        // not "1" shows its info text as a toast and in the error layout.
        super.onRequestSuccess(tag, statusCode, message, model);
        switch (tag) {
            case request_data: {
                if ("1".equals(model.iRet)) {
                    showContent();
                    // The cast matches the class requestCateData passes for this tag.
                    HotelCateBean data = (HotelCateBean) model;
                    cateData = data.data;
                    showCateData(data.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), model.info);
                    showErrorLayout(statusCode, model.info);
                }
            }
            break;
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab so onViewStateRestored can return to it after the fragment is
        // recreated.
        outState.putInt(prv_select_index, mSelectedTabIndex);
        Bundle bundle = new Bundle();
        bundle.putInt(prv_select_index, mSelectedTabIndex);
        Logger.debug(TAG, "onSaveInstanceState-" + mSelectedTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the saved index. Tab pages that arrive later from the server reapply it in
            // showCateData, so the pager reaches that index once pages exist.
            mSelectedTabIndex = savedInstanceState.getInt(prv_select_index);
            view_pager.setCurrentItem(mSelectedTabIndex);
        }
        Logger.debug(TAG, "onViewStateRestored-" + mSelectedTabIndex);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Logs the index on attach, destroy and detach to trace it across the lifecycle.
        Logger.debug(TAG, "mSelectedTabIndex-" + mSelectedTabIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "mSelectedTabIndex-" + mSelectedTabIndex);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.debug(TAG, "mSelectedTabIndex-" + mSelectedTabIndex);
    }

    /**
     * init cate list
     */
    private void requestCateData() {
        // The request adds no parameters of its own.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // The reply is parsed into HotelCateBean and delivered with the request_data tag to this
        // fragment's onRequestSuccess or onRequestFailed.
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                request_data,
                params,
                AppConfig.hotelAreaV3Url,
                HotelCateBean.class,
                this);
    }

    private void showCateData(HotelCateData cateData) {
        // The reply can arrive after the activity has gone; in that case nothing is drawn.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Logs an analytics event each time a reply reaches this point, whether the list is empty
        // or not.
        Analytics.trackEvent(getActivity(), "hotellist_show", null);
        if (cateData == null || ListUtils.isEmpty(cateData.list)) {
            // With no categories, the existing tabs are left untouched and the empty state is
            // shown.
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data);

        } else {
            // Clearing first keeps a second reply from appending duplicate tabs and pages.
            titles.clear();
            fragments.clear();
            for (HotelCateItem item : cateData.list) {
                titles.add(item.name);
                fragments.add(CateChildListFragment.newInstance(item));
            }
            // The titles are rebuilt from the new list first, then the container is shown and the
            // adapter receives the new pages.
            commonNavigator.notifyDataSetChanged();
            fl_cate.setVisibility(View.VISIBLE);
            adapter.setFragments(fragments);
            // The saved index is applied only when that page exists. For example, a saved index of
            // 3 with two categories fails 3 < 2 and leaves the pager where it is.
            if (mSelectedTabIndex < fragments.size()) {
                view_pager.setCurrentItem(mSelectedTabIndex);
            }


        }
    }

}
