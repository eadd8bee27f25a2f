/*
 * Pages through a list of hot services for one position value taken from the arguments, using the
 * page counter kept by the base class. Each successful answer either starts the list over, on the
 * first page, or extends it. showData appends the items and adds a list-end footer once the
 * server's total is reached or an empty page comes back. Tapping an item opens the service detail
 * screen and records an analytics event with the item id.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.bean.DataEventParams;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.bean.WeddingCaseData;
import com.peltebex.wedqq.homepage.bean.WeddingCaseItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.WeddingCaseViewBinder3;

import app.core.AppConfig;
import app.core.Analytics;
import app.core.TravelRequestConfigurer;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import util.ListUtils;

/**
 * 热门服务-列表页面
 */
public class HotServiceFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "request_data";

    /**
     * Sent as the "position" parameter on every page request; initPresenter reads it from the
     * "value" argument.
     */
    public String position;

    public static HotServiceFragment newInstance(String position) {
        HotServiceFragment fragment = new HotServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("value", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // getArguments() is dereferenced unchecked, so the fragment must come from newInstance.
        position = getArguments().getString("value");
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // The first load is sent as a next-page request (page + 1), not as a refresh; whether it
        // counts as the first page is decided when the answer's "page" value is checked.
        loadPage(false);
    }

    /**
     * A refresh asks for page "0"; otherwise the request asks for the page after the counter, so
     * with page at 2 it carries "3".
     */
    private void loadPage(boolean isRefresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("position", position)
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.HOT_SERVICE_LIST_URL)
                .setTag(REQUEST_TAG)
                .setBeanClass(WeddingCaseBean.class)
                .setLoadMode(isRefresh ? 3001 : 3002)
                .setCacheMode(5002)
                .setParams(requestParams);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    private void showData(WeddingCaseData weddingCaseData) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // An empty page has two meanings: with no rows yet it shows the "coming soon" empty state,
        // otherwise the list has ended and the footer is appended.
        if (weddingCaseData == null || ListUtils.isEmpty(weddingCaseData.list)) {
            if (getItemCount() == 0) {
                stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.coming_soon_stay_tuned);
            } else {
                ListEndItem listEndItem = new ListEndItem();
                listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(listEndItem);
                addItem(listEndItem);
                scrollToTop();
                notifyAdapterChanged();
            }
            autoRefresh();
        } else {
            addAllItems(weddingCaseData.list);
            autoRefresh();
            // The footer goes in once the shown rows reach the server's total. Example: total 25,
            // 20 rows shown, and a page of 5 arrives; the count becomes 25, which meets 25, so the
            // footer is added.
            if (getItemCount() >= weddingCaseData.total) {
                ListEndItem listEndItem = new ListEndItem();
                listEndItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                showEndItem(listEndItem);
                addItem(listEndItem);
                scrollToTop();
            }
            notifyAdapterChanged();
        }
    }

    @Override
    public void loadMoreData() {
        loadPage(false);
    }

    @Override
    public void onRequestSuccess(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, code, json, baseHaloBean);
        switch (url) {
            case REQUEST_TAG:
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    WeddingCaseBean weddingCaseBean = (WeddingCaseBean) baseHaloBean;
                    // The "page" read back is the one sent with this request. A refresh ("0")
                    // resets the counter to 1 and clears the rows, and any later page advances it
                    // by one: counter 1, load-more sends "2", and the counter becomes 2.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showData(weddingCaseBean.data);
                } else {
                    // A failed page, even a later one, replaces the screen with the empty layout
                    // and toasts the server's message through the application context.
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRefreshData() {
        loadPage(true);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Each click opens the detail screen first and then logs "main_servicerecommend_click"
        // with the item id as service_ID.
        adapter.register(WeddingCaseItem.class, new WeddingCaseViewBinder3().setClickListener(new ItemCallback<WeddingCaseItem>() {
            @Override
            public void onCallback(WeddingCaseItem weddingCaseItem) {
                ServiceDetailActivity.start(HotServiceFragment.this.getContext(), weddingCaseItem.id);
                Analytics.trackEvent(HotServiceFragment.this.getContext(), "main_servicerecommend_click", new DataEventParams().putParams("service_ID", weddingCaseItem.id));
            }
        }));
        // showData adds ListEndItem footers to the same list, so they need their own binder.
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
