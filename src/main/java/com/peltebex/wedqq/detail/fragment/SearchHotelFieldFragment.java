/*
 * Searches halls by keyword and shows every match in a two-column grid followed by one bottom-line
 * row, with refresh and load-more turned off. initPresenter reads the keyword from the arguments.
 * Each KeywordChangeEvent replaces the keyword and resends the request. A successful reply clears
 * and refills the list, and a failed request toasts the server text when one is present.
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
import app.adapter.HotelServiceViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.BaseHttpClient;

import util.ListUtils;
import com.peltebex.app.util.ToastUtil;

import com.peltebex.app.util.ToastUtil;

public class SearchHotelFieldFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "REQUEST_DATA";
    public String keyword;

    public static SearchHotelFieldFragment createWithKeyword(String keyword) {
        SearchHotelFieldFragment fragment = new SearchHotelFieldFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The "hall" url part and the keyword are the only parameters; no page values are sent, so one
     * reply holds the full result.
     */
    private void loadHotelServices() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .addUrlPart("hall")
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001,
                4002,
                3002,
                5002,
                REQUEST_TAG, requestParamsEntity, AppConfig.destinationHotelUrl, HotelServiceBean.class, this);
    }


    /**
     * Returns early if the activity is gone, so a late reply touches no views.
     */
    private void showHotelServices(HotelServiceData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Null data or an empty list shows the empty state instead of the grid.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        clearItems();
        addAllItems(data.list);
        // The trailing EmptyItem is drawn by BottomLineAdapter, registered in setAdapter, and is
        // added only when results exist.
        addItem(new EmptyItem());
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadHotelServices();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two spans; the span lookup is given allItems.
        return new LCGridLayoutManager(getContext(), 2).applySpanSizeLookup(allItems);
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
        // Only replies tagged REQUEST_TAG are handled; a non-"1" iRet toasts the info text and
        // shows the empty layout.
        if (REQUEST_TAG.equals(tag)) {
            showContent();
            if ("1".equals(baseHaloBean.iRet)) {
                HotelServiceBean hotelServiceBean = (HotelServiceBean) baseHaloBean;
                showHotelServices(hotelServiceBean.data);
            } else {
                ToastUtil.show(getContext(), baseHaloBean.info);
                showEmptyLayout();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        // Runs on the main thread; the new keyword is stored before loadHotelServices reads it.
        this.keyword = event.keyword;
        loadHotelServices();
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(tag, requestCode, url, baseHaloBean);
        // A failure may arrive without a bean; the toast is shown only when one exists.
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
        adapter.register(HotelServiceItem.class, new HotelServiceViewBinder());
        adapter.register(EmptyItem.class, new BottomLineAdapter());
    }


}
