/*
 * Shows the services of one category passed in through the arguments, without any network request.
 * loadData shows the loading layout, reads the CateServiceItem back from the Bundle and calls
 * showCateServices. That method fills the list with ServiceItem rows followed by a ListEndItem
 * footer. Pull-to-refresh and load-more are disabled.
 */
package com.peltebex.wedqq.detail.fragment;

import android.os.Bundle;
import android.view.View;

import ui.StateView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseRecyclerFragment;
import com.peltebex.wedqq.detail.bean.CateServiceItem;
import com.peltebex.wedqq.detail.bean.ServiceItem;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

import app.adapter.WeddingServiceAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

import util.ListUtils;

public class ServiceListFragment extends HaloBaseRecyclerFragment implements StateView {

    public static final String CATE_DATA_KEY = "wedding_cate_data";
    public CateServiceItem cateItem;


    public static ServiceListFragment newInstance(CateServiceItem item) {
        ServiceListFragment searchFragment = new ServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CATE_DATA_KEY, item);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onBindData(Object message) {

    }

    @Override
    public View getContentView() {
        // Returns the recycler view as the content view that StateView requires.
        return recyclerView;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoadingLayout();
        // Arguments must be set, as newInstance does, and the item is read again on each loadData.
        cateItem = (CateServiceItem) getArguments().getSerializable(CATE_DATA_KEY);
        showCateServices();
    }


    private void showCateServices() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        showContent();

        // Covers a missing item and an empty service list alike.
        if (cateItem == null || ListUtils.isEmpty(cateItem.service)) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            autoRefresh();
        } else {
            if (cateItem != null) {
                addAllItems(cateItem.service);
                autoRefresh();
                ListEndItem endItem = new ListEndItem();
                // getDimension gives pixels as a float, and the cast drops the fraction, so 105.5
                // px becomes 105.
                endItem.margin_top = (int) getResources().getDimension(R.dimen.dp_40);
                endItem.margin_bottom = (int) getResources().getDimension(R.dimen.dp_40);
                // The footer goes through showEndItem and then addEndItemWithLayoutCheck, and
                // after that the list scrolls back to its first row.
                showEndItem(endItem);
                addEndItemWithLayoutCheck(endItem);
                scrollToTop();
            }
            notifyAdapterChanged();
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
        // Service rows and the end footer each need a registered binder, or MultiTypeAdapter
        // cannot render them.
        adapter.register(ServiceItem.class, new WeddingServiceAdapter());
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }
}
