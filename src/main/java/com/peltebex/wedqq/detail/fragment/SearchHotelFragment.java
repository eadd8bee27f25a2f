/*
 * Searches hotels by keyword and flattens the reply's categories and regions into one list of
 * hotel rows ending in a bottom-line row. Refresh and load-more are turned off. initPresenter
 * reads the keyword from the arguments, and each KeywordChangeEvent stores a new one and resends.
 * onRequestSuccess hands a successful reply to showHotelCates, which clears and rebuilds the list.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.bean.HotelCateBean;
import com.peltebex.wedqq.homepage.bean.HotelCateData;
import com.peltebex.wedqq.homepage.bean.HotelCateItem;
import com.peltebex.wedqq.homepage.bean.HotelItem;
import com.peltebex.wedqq.homepage.bean.HotelRegionItem;

import app.core.AppConfig;

import model.EmptyItem;

import app.adapter.HotelCateAdapter;
import app.adapter.BottomLineAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.BaseHttpClient;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

import com.peltebex.app.util.ToastUtil;

public class SearchHotelFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "REQUEST_DATA";
    public String keyword;

    public static SearchHotelFragment createWithKeyword(String keyword) {
        SearchHotelFragment fragment = new SearchHotelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends just the keyword, so one reply holds every match grouped by category and region.
     */
    private void loadHotels() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001,
                4002,
                3002,
                5002,
                REQUEST_TAG, requestParamsEntity, AppConfig.hotelAreaV2Url, HotelCateBean.class, this);
    }


    public final void showHotelCates(HotelCateData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Emptiness is judged on the top-level category list only; categories whose regions hold
        // no hotels still pass and leave just the bottom row.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        // Clearing first makes a new keyword replace the old hotels rather than add to them.
        clearItems();
        // Flatten categories and regions into a single hotel list
        for (HotelCateItem hotelCateItem : data.list) {
            for (HotelRegionItem hotelRegionItem : hotelCateItem.list) {
                // Example: two categories, each with one region of 3 and 2 hotels, give five
                // HotelItem rows in category-then-region order.
                addAllItems(hotelRegionItem.hotel);
            }
        }
        // The bottom row is drawn by BottomLineAdapter, registered in setAdapter.
        addItem(new EmptyItem());
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadHotels();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        setEventBusEnabled(true);
        runLayoutAnimation();
        // With both gestures off, onRefreshData and loadMoreData are left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, url, baseHaloBean);
        if (REQUEST_TAG.equals(tag)) {
            showContent();
            // A non-"1" iRet toasts the info text and shows the empty layout.
            if ("1".equals(baseHaloBean.iRet)) {
                HotelCateBean hotelCateBean = (HotelCateBean) baseHaloBean;
                showHotelCates(hotelCateBean.data);
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
                showEmptyLayout();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        // Runs on the main thread; the keyword is stored before loadHotels sends it.
        this.keyword = event.keyword;
        loadHotels();
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, url, baseHaloBean);
        // Toasts only when the failure carries a bean.
        if (baseHaloBean != null) {
            ToastUtil.show(getContext(), baseHaloBean.info);
        }
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(HotelItem.class, new HotelCateAdapter());
        adapter.register(EmptyItem.class, new BottomLineAdapter());
    }


}
