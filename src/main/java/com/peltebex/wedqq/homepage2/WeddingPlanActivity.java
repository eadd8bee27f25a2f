/*
 * Lists the HotGood entries passed in the intent, each drawn by HotGoodBinder, with refresh and
 * load-more switched off. The list is filled locally in requestNetData rather than from the
 * network. initView finishes the activity when the extra is missing or empty.
 */
package com.peltebex.wedqq.homepage2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.baseroot.BaseRefreshListActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage2.bean.ShopDetailBean;
import com.peltebex.wedqq.homepage2.binder.HotGoodBinder;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class WeddingPlanActivity extends BaseRefreshListActivity {
    private ArrayList<ShopDetailBean.HotGood> goods;
    public static final String EXTRA_GOODS = "TAG_GOODS";

    public static void start(Context context, ArrayList<ShopDetailBean.HotGood> goods) {
        Intent intent = new Intent(context, WeddingPlanActivity.class);
        // The ArrayList goes in as a Serializable extra, and initView reads it back with an
        // unchecked cast.
        intent.putExtra(EXTRA_GOODS, goods);
        context.startActivity(intent);
    }

    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(ShopDetailBean.HotGood.class, new HotGoodBinder());
    }

    @Override
    public void onRefreshData() {

    }

    @Override
    public void onLoadMoreData() {

    }

    @Override
    public void initView() {
        super.initView();
        goods = (ArrayList<ShopDetailBean.HotGood>) getIntent().getSerializableExtra(EXTRA_GOODS);
        // A null or empty list closes the screen, since there would be nothing to show.
        if (goods == null || goods.size() == 0) {
            finish();
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        addItems(goods);
        notifyItemsChanged();
    }

    @Override
    public void initData() {
        super.initData();
        // Both are disabled because onRefreshData and onLoadMoreData have no work to do.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        mTopBarCenterTitle.setText("婚礼策划");
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.layout_shop_plan);
    }
}
