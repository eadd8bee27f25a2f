/*
 * Searches services by keyword and shows the results in a two-column list. loadData shows the
 * loading layout and calls requestData, which sends the keyword to the destination service URL,
 * asks for a HotelServiceBean and names this fragment as the callback. onRequestSuccess matches
 * the response by REQUEST_DATA_KEY and passes its data to showData, which replaces the list
 * contents. The keyword comes from the arguments set by newInstance. It is replaced whenever a
 * KeywordChangeEvent arrives, and that triggers a new request.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceBean;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceData;
import com.peltebex.wedqq.homepage.cate.bean.HotelServiceItem;
import com.peltebex.wedqq.view.LCGridLayoutManager;

import app.core.AppConfig;

import model.EmptyItem;

import app.adapter.BottomLineAdapter;
import app.adapter.HotelServiceAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;
import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.BaseHttpClient;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

public class SearchProductFragment extends HaloBaseRecyclerFragment {
    /**
     * Tags the search request, and onRequestSuccess handles only responses whose event equals this
     * key.
     */
    public static final String REQUEST_DATA_KEY = "REQUEST_DATA";

    public String keyword;


    public static SearchProductFragment newInstance(String keyword) {
        SearchProductFragment searchHotelFragment = new SearchProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        searchHotelFragment.setArguments(bundle);
        return searchHotelFragment;
    }

    private void requestData() {
        // The keyword stays null if the fragment had no arguments and no KeywordChangeEvent has
        // arrived yet.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).
                enqueueRequest(2001, 4002, 3002, 5002, REQUEST_DATA_KEY, entity,
                        AppConfig.destinationServiceUrl,
                        HotelServiceBean.class,
                        this);
    }


    private void showData(HotelServiceData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A null payload and an empty list both end in the empty view.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            // Clearing first stops repeated searches from stacking their results. The trailing
            // EmptyItem is drawn by BottomLineAdapter as the bottom row.
            clearItems();
            addAllItems(data.list);
            addItem(new EmptyItem());
            notifyAdapterChanged();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row, with the span size of each item set by applySpanSizeLookup over
        // allItems.
        return new LCGridLayoutManager(getContext(), 2).applySpanSizeLookup(allItems);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        // Needed so that onChangePageEvent receives KeywordChangeEvent.
        setEventBusEnabled(true);
        runLayoutAnimation();
        // Pull-to-refresh and load-more are turned off, which matches the empty onRefreshData and
        // loadMoreData.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        requestData();
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_product;
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        adapter.register(HotelServiceItem.class, new HotelServiceAdapter());
        adapter.register(EmptyItem.class, new BottomLineAdapter());
    }

    /**
     * Delivered on the main thread. Unlike loadData, it sends the new request without showing the
     * loading layout first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        keyword = event.keyword;
        requestData();
    }

    @Override
    public void onRequestFailed(String event, int statusCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(event, statusCode, message, baseHaloBean);
        // The toast is shown only when the server returned a parsed body.
        if (baseHaloBean != null) {
            ToastUtil.show(getContext(), baseHaloBean.info);
        }
    }

    @Override
    public void onRequestSuccess(String event, int statusCode, String message, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(event, statusCode, message, baseHaloBean);
        if (REQUEST_DATA_KEY.equals(event)) {
            showContent();
            // An iRet of "1" marks success, and the cast holds because requestData asked for
            // HotelServiceBean. Any other code shows the server's info as a toast and then the
            // empty layout.
            if ("1".equals(baseHaloBean.iRet)) {
                showData(((HotelServiceBean) baseHaloBean).data);
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
                showEmptyLayout();
            }
        }

    }

}
