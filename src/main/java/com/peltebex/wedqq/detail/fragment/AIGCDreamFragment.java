/*
 * Shows a three-column grid of dream items that arrive with the fragment as a serialized argument,
 * with pull-to-refresh and load-more switched off on the refresh layout. Rendering goes through
 * showContent2, which runs on first load and again after each successful paged request, adding the
 * argument's dream list to the shared item list. The paged request path keeps the base class's
 * page counter in step with the "page" parameter that was sent, and a first-page answer clears the
 * list before rendering.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamContentItem;
import com.peltebex.wedqq.homepage.bean.AIGCListCateDreamDetailItem;
import com.peltebex.wedqq.homepage.bean.WeddingCaseBean;
import com.peltebex.wedqq.homepage.viewbinder.AigcDreamViewBinder;
import com.peltebex.wedqq.view.HLGridLayoutManager;

import app.core.AppConfig;
import app.core.TravelRequestConfigurer;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import util.ListUtils;

/**
 * 超级梦-列表页面
 */
public class AIGCDreamFragment extends HaloBaseRecyclerFragment {
    public static final String REQUEST_TAG = "request_data";

    public AIGCListCateDreamContentItem contentItem;

    /**
     * The item must be Serializable to travel in the arguments Bundle, and initPresenter reads it
     * back under the same "data" key, so the two keys must stay in sync.
     */
    public static AIGCDreamFragment newInstance(AIGCListCateDreamContentItem item) {
        AIGCDreamFragment fragment = new AIGCDreamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_aigc_dream;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        // getArguments() is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        contentItem = (AIGCListCateDreamContentItem) getArguments().getSerializable("data");
    }

    @Override
    public void loadData() {
        super.loadData();
        showContent2();
    }

    /**
     * A refresh always asks for page "0"; any other call asks for the page after the current
     * counter, so with page at 2 the request carries "3". onRequestSuccess matches its url
     * argument against the tag set here.
     */
    private void requestData(boolean isRefresh) {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(page + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setRequestType(2001)
                .setUrl(AppConfig.SUPERDREAMLISTURL)
                .setTag(REQUEST_TAG)
                .setBeanClass(WeddingCaseBean.class)
                .setLoadMode(isRefresh ? 3001 : 3002)
                .setCacheMode(5002)
                .setParams(requestParams);
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    private void showContent2() {
        // Returns early once the host activity is gone, so a late call touches no views of a
        // destroyed screen.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A missing argument and an empty dream list both end in the empty state.
        if (contentItem == null || ListUtils.isEmpty(contentItem.dream)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            addAllItems(contentItem.dream);
            autoRefresh();
            notifyAdapterChanged();
        }
    }

    @Override
    public void loadMoreData() {
        requestData(false);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new HLGridLayoutManager(getActivity(), 3);
    }

    @Override
    public void onRequestSuccess(String url, int code, String json, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, code, json, baseHaloBean);
        switch (url) {
            case REQUEST_TAG:
                showContent();
                if ("1".equals(baseHaloBean.iRet)) {
                    WeddingCaseBean weddingCaseBean = (WeddingCaseBean) baseHaloBean;
                    // The "page" value is read back from the params sent with this request. A
                    // refresh, sent as "0", resets the counter to 1 and clears the list, while a
                    // later page only advances the counter by one: counter 1, load-more sends "2",
                    // and the counter becomes 2.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();
                    } else {
                        page++;
                    }
                    showContent2();
                } else {
                    showEmptyLayout();
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }

    }

    @Override
    public void onRefreshData() {
        requestData(true);
    }

    @Override
    public void setAdapter(MultiTypeAdapter adapter) {
        // Only AIGCListCateDreamDetailItem has a binder here, so an item must be of that type for
        // the adapter to render it.
        adapter.register(AIGCListCateDreamDetailItem.class, new AigcDreamViewBinder());
    }
}
