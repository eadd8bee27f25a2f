/*
 * Searches wedding cases by keyword and shows every match at once in a two-column staggered grid,
 * with no paging and with refresh and load-more turned off. initPresenter reads the keyword from
 * the arguments. Each KeywordChangeEvent replaces it and sends a new request at once. Each
 * successful reply clears the grid and refills it. Tapping a card opens its detail screen, and its
 * favourite button toggles the state and moves the shown count.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.CaseDetailActivity;
import com.peltebex.wedqq.homepage.bean.CateTypeItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder2;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.FavoriteMoudle;

import app.core.AppConfig;

import java.math.BigDecimal;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import event.KeywordChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.BaseHttpClient;

import util.ListUtils;

public class SearchCaseFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "request_case_data";
    public CateTypeItem cateType;
    /**
     * Current search term; set in initPresenter and overwritten by each KeywordChangeEvent.
     */
    public String keyword;

    public static SearchCaseFragment createWithKeyword(String keyword) {
        SearchCaseFragment fragment = new SearchCaseFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the keyword is sent, with no page values, so one reply carries the whole result list;
     * this fragment receives the reply.
     */
    private void loadCaseList() {
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity()
                .add("keyword", keyword)
                .build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(
                2001,
                4002,
                3002,
                5004,
                REQUEST_TAG, requestParamsEntity, AppConfig.topicUrl, WeddingCaseBean.class, this);
    }

    public final void showCaseData(WeddingCaseData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Emptiness is judged by ListUtils.isEmpty on the list, not by a total count; a null
        // payload or an empty list shows the empty state.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
            return;
        }
        // Each reply replaces the grid, so results from a new keyword never mix with earlier ones.
        clearItems();
        addAllItems(data.list);
        notifyAdapterChanged();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        loadCaseList();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two vertical columns, so cards of different heights can interleave.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Without arguments, keyword stays null.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        setEventBusEnabled(true);
        // Both gestures are off, which is why onRefreshData and loadMoreData below are left empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_case;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePageEvent(KeywordChangeEvent event) {
        // Runs on the main thread; the keyword is stored before the request so loadCaseList sends
        // the new one.
        this.keyword = event.keyword;
        loadCaseList();
    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, url, baseHaloBean);
        switch (tag) {
            case REQUEST_TAG:
                showContent();
                // Any iRet other than "1" shows the empty layout and toasts the reply's info text.
                if ("1".equals(baseHaloBean.iRet)) {
                    WeddingCaseBean caseBean = (WeddingCaseBean) baseHaloBean;
                    showCaseData(caseBean.data);
                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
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
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder2().setFavoriteClickListener(new library.util.ItemCallback<WeddingCaseItem>() {
            @Override
            public void onClick(WeddingCaseItem weddingCaseItem) {
                showTransparentDialog();
                new FavoriteMoudle().favorite(getActivity(), weddingCaseItem.id, new FavoriteMoudle.CallBack() {
                    @Override
                    public void onFailed() {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onSuccess(CollectionData collectionData) {
                        dismissTransparentDialog();
                        // The server's state sets the direction: with "1", a favorite_count of "7"
                        // becomes "8", otherwise "6". favorite_count must be a decimal string, or
                        // BigDecimal throws NumberFormatException.
                        weddingCaseItem.is_favorite = collectionData.is_favorite;
                        if ("1".equals(weddingCaseItem.is_favorite)) {
                            BigDecimal bigDecimal = new BigDecimal(weddingCaseItem.favorite_count);
                            BigDecimal one = new BigDecimal(1);
                            weddingCaseItem.favorite_count = bigDecimal.add(one).toString();
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(weddingCaseItem.favorite_count);
                            BigDecimal one = new BigDecimal(1);
                            weddingCaseItem.favorite_count = bigDecimal.subtract(one).toString();
                        }
                        // Both callbacks dismiss the dialog opened above; only success redraws.
                        notifyAdapterChanged();
                    }
                });
            }
        }).setItemClickListener(new library.util.ItemCallback<WeddingCaseItem>() {
            @Override
            public void onClick(WeddingCaseItem dataItem) {
                // Only the case id is passed to the detail screen.
                CaseDetailActivity.start(getActivity(), dataItem.id);
            }
        }));
    }
}
