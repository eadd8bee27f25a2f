/*
 * Loads branch shops with one request and shows a banner row, then the shops with the last one
 * flagged, then a footer row. The shop list is also held in storeItems, which is cleared and
 * refilled on each load. initData shows the loading view and sends the request, reloadData sends
 * it again, and onRequestSuccess matches the tagged response and passes it to showStoreData.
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
import com.peltebex.wedqq.homepage.viewbinder.OfflineStoreBannerV2ViewBinder;
import com.peltebex.wedqq.homepage.viewbinder.OfflineStoreV3ViewBinder;

import java.util.ArrayList;
import java.util.List;

import library.util.ItemCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.peltebex.app.util.ToastUtil;

import util.ListUtils;

/**
 * 分店
 */
public class StoreFragmentV2 extends HaloBaseRecyclerFragment {

    /**
     * Tag passed to enqueueRequest and matched again as the url argument of onRequestSuccess.
     */
    public static final String REQUEST_STORE_DATA = "request_store_data";

    public static StoreFragmentV2 newInstance() {
        return new StoreFragmentV2();
    }

    /**
     * Holds the shops shown by the last successful load; each load replaces its contents rather
     * than appending.
     */
    public List<OfflineStoreItem> storeItems = new ArrayList<>();

    private void requestStoreData() {
        HLRequestParamsEntity requestEntity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(getActivity()).enqueueRequest(2001, 4002, 3002,
                5004, REQUEST_STORE_DATA, requestEntity, AppConfig.shopV2Url,
                OfflineStoreBean.class, this);
    }

    private void showStoreData(OfflineStoreData data) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // A null data object or an empty shops list shows the empty state.
        if (data == null || ListUtils.isEmpty(data.shops)) {
            stateLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            notifyItemsChanged();
            return;
        }
        // Both storeItems and the adapter rows are cleared first, so a reload does not duplicate
        // shops.
        this.storeItems.clear();
        clearItems();
        // The banner goes first and carries the server's banner_image.
        OfflineStoreBannerItem offlineStoreBannerItem = new OfflineStoreBannerItem();
        offlineStoreBannerItem.banner_image = data.banner_image;
        addItem(offlineStoreBannerItem);
        // Flags the final shop at index size - 1, for example index 3 of 4 shops; the empty check
        // above guarantees at least one shop.
        data.shops.get(ListUtils.getSize(data.shops) - 1).is_last = true;
        this.storeItems.addAll(data.shops);
        addItems(this.storeItems);
        addListEnd();
        notifyItemsChanged();
        onItemsLoaded();
    }

    private void addListEnd() {
        // The footer sets only a bottom margin, truncated from a dimension resource to whole
        // pixels.
        ListEndItem listEndItem = new ListEndItem();
        listEndItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
        listEndItem.setBackgroundColor(0xffffffff);
        addItem(listEndItem);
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
        // Sends the same request again; the result goes through the same onRequestSuccess path,
        // without the loading view.
        requestStoreData();
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(OfflineStoreBannerItem.class, new OfflineStoreBannerV2ViewBinder());
        adapter.register(OfflineStoreItem.class, new OfflineStoreV3ViewBinder().setItemCallback(new ItemCallback<OfflineStoreItem>() {
            @Override
            public void call(OfflineStoreItem offlineStoreItem) {
            }
        }));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingView();
        requestStoreData();
    }

    @Override
    public void initView() {
        super.initView();
        // Sizes the status-bar placeholder to the real status-bar height, because the layout does
        // not fit system windows.
        getView().findViewById(R.id.status_bar).getLayoutParams().height = ImmersionBar.getStatusBarHeight(this);
        immersionBar.fitsSystemWindows(false);
        immersionBar.keyboardEnable(true);
    }

    @Override
    public void onRequestSuccess(String url, int flag, String result, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, flag, result, baseBean);
        switch (url) {
            case REQUEST_STORE_DATA:
                // Only iRet "1" is treated as success; otherwise the server's info message is
                // toasted.
                if ("1".equals(baseBean.iRet)) {
                    showContentView();
                    OfflineStoreBean offlineStoreBean = (OfflineStoreBean) baseBean;
                    showStoreData(offlineStoreBean.data);
                } else {
                    ToastUtil.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }
}
