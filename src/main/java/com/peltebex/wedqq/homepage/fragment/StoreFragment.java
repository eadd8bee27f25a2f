/*
 * Loads the offline-store list with one request and shows it in the recycler as the stores, the
 * last one flagged, followed by one banner row. initData shows the loading layout and sends the
 * request. onRequestSuccess matches the response by its tag and passes its data to showStoreData.
 * reloadData has an empty body, so only initData fetches the list.
 */
package com.peltebex.wedqq.homepage.fragment;

import app.core.AppConfig;
import app.network.BaseHttpClient;

import com.gyf.immersionbar.ImmersionBar;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreBannerItem;
import com.peltebex.wedqq.homepage.bean.OfflineStoreBean;
import com.peltebex.wedqq.homepage.bean.OfflineStoreData;
import com.peltebex.wedqq.homepage.bean.OfflineStoreItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.OfflineStoreBannerViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.OfflineStoreViewBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/**
 * 店铺
 */
public class StoreFragment extends HaloBaseRecyclerFragment {

    /**
     * Tag passed to enqueueRequest and matched again as the url argument of onRequestSuccess.
     */
    public static final String REQUEST_STORE_DATA = "request_store_data";

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    private void requestStoreData() {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002,
                5004, REQUEST_STORE_DATA, requestEntity, AppConfig.shopUrl,
                OfflineStoreBean.class, this);
    }

    public final void showStoreData(OfflineStoreData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A null data object or an empty list shows the empty state instead of rows.
        if (data == null || ListUtils.isEmpty(data.list)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            notifyAdapterChanged();
            return;
        }
        clearItems();
        // Flags the last store at index size - 1; with 3 stores, item 2 gets is_last. The empty
        // check above keeps the index at 0 or more.
        data.list.get(ListUtils.getSize(data.list) - 1).is_last = true;
        addAllItems(data.list);
        // The banner row is added after the stores, so it is the final row.
        addItem(new OfflineStoreBannerItem());
        notifyAdapterChanged();
        finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public void loadMoreData() {

    }

    @Override
    public void reloadData() {

    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(OfflineStoreItem.class, new OfflineStoreViewBinder());
        adapter.register(OfflineStoreBannerItem.class, new OfflineStoreBannerViewBinder());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingLayout();
        requestStoreData();
    }

    @Override
    public void initView() {
        super.initView();
        // Sizes the status-bar placeholder to the real status-bar height, because the layout does
        // not fit system windows.
        getView().findViewById(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(false);
    }

    @Override
    public void onRequestSuccess(String url, int flag, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, flag, result, baseBean);
        switch (url) {
            case REQUEST_STORE_DATA:
                // Content is shown before the data is read; for any iRet other than "1", only the
                // server's info message is toasted.
                if ("1".equals(baseBean.iRet)) {
                    showContent();
                    OfflineStoreBean offlineStoreBean = (OfflineStoreBean) baseBean;
                    showStoreData(offlineStoreBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }
}
