/*
 * Shows one shop's details, taken from the intent extra, as a list that cannot refresh or page.
 * The list is a ShopDetailData row followed by one row per image, and each row is drawn by the
 * binder registered for its class. No request is made: requestNetData fills the list straight from
 * the extra that initView read.
 */
package com.peltebex.wedqq.homepage2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.baseroot.BaseRefreshListActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;
import com.peltebex.wedqq.homepage2.binder.ShopDetailDataBinder;
import com.peltebex.wedqq.homepage2.binder.ShopImageBinder;

import util.ListUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class ShopDetailActivity extends BaseRefreshListActivity {
    private ShopDetailBean.ShopDetailData shopDetail;
    public static final String EXTRA_SHOP_DETAIL_DATA = "SHOP_DETAIL_DATA";

    public static void start(Context context, ShopDetailBean.ShopDetailData data) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        // The data is sent as a Serializable extra and read back in initView.
        intent.putExtra(EXTRA_SHOP_DETAIL_DATA, data);
        context.startActivity(intent);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(ShopDetailBean.ShopDetailData.class, new ShopDetailDataBinder());
        adapter.register(ShopDetailBean.ImageBean.class, new ShopImageBinder());
    }

    /**
     * Left empty because initData turns off both pull-to-refresh and load-more.
     */
    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        addItem(shopDetail);
        // Image rows are added only when the shop has images, so the detail row may stand alone.
        if (!ListUtils.isEmpty(shopDetail.images)) {
            addItems(shopDetail.images);
        }
        // The adapter is notified once, after all rows are added.
        notifyItemsChanged();
    }

    @Override
    public void initView() {
        super.initView();
        // requestNetData relies on this being set.
        shopDetail = (ShopDetailBean.ShopDetailData) getIntent().getSerializableExtra(EXTRA_SHOP_DETAIL_DATA);
        if (shopDetail == null) {
            finish();
        }
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("门店信息");
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_shop_detail);
    }
}
