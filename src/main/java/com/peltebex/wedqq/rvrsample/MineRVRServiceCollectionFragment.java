/*
 * Shows a paged list of collection entries fetched from the MINE_COLLECTION_LIST endpoint, twenty
 * per page, inside the base recycler fragment. Initial load, pull-to-refresh and load-more all go
 * through requestPage. Its tagged response comes back to onRequestSuccess, which updates the
 * inherited currentPage, clears items on a first page and hands the bean to renderData for the
 * empty, append and no-more handling. Tapping an item calls the collection module with its id and
 * reloads the list when that succeeds. Network events re-fetch the list once connectivity returns.
 */
package com.peltebex.wedqq.rvrsample;

import androidx.fragment.app.Fragment;

import com.peltebex.app.util.ToastUtil;
import library.base.bean.BaseHaloBean;
import request.BrandListRequest;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import app.core.TravelRequestConfigurer;
import com.peltebex.wedqq.eventbus.NetworkEvent;
import com.peltebex.wedqq.manager.bean.CollectionData;
import com.peltebex.wedqq.manager.moudle.CollectionMoudle;
import app.recycler.MineCollectionAdapter;
import com.peltebex.wedqq.usercenter.bean.MineCollectionBean;
import com.peltebex.wedqq.usercenter.bean.MineCollectionData;
import com.peltebex.wedqq.usercenter.bean.MineCollectionItem;
import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineRVRServiceCollectionFragment extends HaloBaseRecyclerFragment {
    /**
     * onRequestSuccess and onRequestError match on this tag to pick out this list's responses.
     */
    private static final String COLLECTION_LIST_TAG = "REQUEST_COLLECTION_LIST";

    /**
     * Holds the latest successful response; it is set just before renderData, which reads it.
     */
    private MineCollectionBean collectionBean;

    private void renderData() {
        // The response can arrive after the host activity is gone, so rendering stops unless the
        // activity is still alive.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }

        showContentView();

        MineCollectionData data = collectionBean.data;

        // With zero total the empty state is shown, but refreshAdapter still runs so that items
        // cleared for a first page vanish, and finishLoad ends the loading indicator.
        if (data.total == 0) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_nodata, R.string.no_data_mine_quoted);
            refreshAdapter();
            finishLoad();
            return;
        }

        addItems(data.list);
        refreshAdapter();
        // Example with total 45: pages of 20 bring the list to 20, then 40, then 45, and only at
        // 45 is no-more shown.
        if (getListSize() >= collectionBean.data.total) {
            showNoMore();
        }
        finishLoad();
    }

    private void requestPage(boolean isRefresh) {
        // Refresh asks for page "0"; otherwise it asks for the page after currentPage, so
        // currentPage 2 sends "3". The counter itself changes only when the request succeeds.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(currentPage + 1))
                .add("per_page", "20")
                .build();

        BrandListRequest.Builder builder = new BrandListRequest.Builder()
                .setListener(this)
                .setMethodType(2001)
                .setUrl(ApiUrls.MINE_COLLECTION_LIST)
                .setTag(COLLECTION_LIST_TAG)
                .setBeanClass(MineCollectionBean.class)
                .setRequestType(isRefresh ? 3001 : 3002)
                .setCacheMode(5002)
                .setParams(entity);

        // The listener is this fragment, so results arrive in onRequestSuccess or onRequestError
        // under COLLECTION_LIST_TAG.
        TravelRequestConfigurer.configureAppTravelRequestV2(getContext(), builder);
    }

    public static Fragment newInstance() {
        return new MineRVRServiceCollectionFragment();
    }

    @Override
    public void onLoadMore() {
        requestPage(false);
    }

    @Override
    public void onRefresh() {
        requestPage(true);
    }


    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(MineCollectionItem.class, new MineCollectionAdapter()
                .setListener(new ItemCallback<MineCollectionItem>() {
                    @Override
                    public void onItemClick(MineCollectionItem item) {
                        // The dialog is hidden in both callbacks, so it closes whether the collect
                        // call succeeds or fails.
                        showLoadingDialog();
                        new CollectionMoudle().collect(getActivity(), item.id, new CollectionMoudle.CallBack() {
                            @Override
                            public void onSuccess(CollectionData data) {
                                hideLoadingDialog();
                                // Reloading re-fetches the list so it reflects the changed
                                // collection state.
                                reloadData();
                            }

                            @Override
                            public void onFaild() {
                                hideLoadingDialog();
                            }
                        });
                    }
                }));
    }

    @Override
    public void onRequestSuccess(String requestTag, int id, String url, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(requestTag, id, url, baseHaloBean);

        switch (requestTag) {
            case COLLECTION_LIST_TAG:
                // An iRet of "1" marks success; any other value shows the failure state and toasts
                // the server's info message.
                if ("1".equals(baseHaloBean.iRet)) {
                    // isFirstPage judges from the page value that was actually sent. A first page
                    // resets the counter to 1 and drops old items before renderData appends the
                    // new ones.
                    if (isFirstPage(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        currentPage = 1;
                        clearItems();
                    } else {
                        currentPage++;
                    }

                    // The cast relies on requestPage naming MineCollectionBean as the bean class.
                    collectionBean = (MineCollectionBean) baseHaloBean;
                    renderData();
                } else {
                    showLoadFailed();
                    ToastUtil.show(PelteBexApplication.getAppContext(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onSetupRefresh() {
        super.onSetupRefresh();
        // Auto-load is switched on and over-scroll is switched off; the null check covers a layout
        // with no refresh layout.
        setAutoLoad(true);
        if (refreshLayout != null) {
            refreshLayout.setEnableOverScrollBounce(false);
            refreshLayout.setEnableOverScrollDrag(false);
        }

    }

    @Override
    public void onInitialLoad() {
        super.onInitialLoad();
        showLoading();
        // The first request goes through requestPage(false), so it sends currentPage + 1 rather
        // than "0".
        requestPage(false);
    }

    @Override
    public void onRequestError(String requestTag, int id, String url, BaseHaloBean baseHaloBean) {
        switch (requestTag) {
            case COLLECTION_LIST_TAG:
                // When items are already shown, a failed page only ends load-more as failed and
                // reports the error, so the list is kept. With an empty list the case falls
                // through to the base handling.
                if (getListSize() > 0) {
                    finishLoadMore(false);
                    showRequestError(id, url);
                    return;
                }
        }
        super.onRequestError(requestTag, id, url, baseHaloBean);
    }

    /**
     * EventBus delivers this on the main thread because the handler touches views; it reloads when
     * connected and otherwise shows the no-network view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkEvent(NetworkEvent event) {
        if (isNetworkConnected()) {
            reloadData();
        } else {
            showNoNetwork();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_base_smart_pull_to_refresh_rvr;
    }

}
