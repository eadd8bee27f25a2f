/*
 * Shows the stores from a caller-supplied list, minus the one whose id matches the given main shop
 * id, and returns the store the user picks. launch passes the list and the id as extras and starts
 * this page for a result with REQUEST_CODE_OTHER_STORE. initData filters the list and binds it to
 * the ListView. initListener then hooks the adapter's callbacks, so it needs the adapter that
 * initData creates. Picking a row finishes with RESULT_OK and the chosen ShopInfoBean under
 * EXTRA_STORE_DATA, while the map link opens MapActivity and leaves this page open.
 */
package com.peltebex.wedqq.homepage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.BaseActivity2;
import com.peltebex.wedqq.homepage.adapter.OtherStoreAdapter;
import com.peltebex.wedqq.homepage.bean.ShopInfoBean;
import com.peltebex.wedqq.hoteldetail.MapActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 查看其他门店页
 */
public class OtherStoreActivity extends BaseActivity2 {
    public static final int REQUEST_CODE_OTHER_STORE = 8215;//其他门店传值标
    public static final String EXTRA_STORE_DATA = "store_data";//选中门店信息
    public static final String EXTRA_OTHER_STORE_DATA = "other_store_data";//门店信息数据
    public static final String EXTRA_MAIN_SHOP_ID = "main_shop_id";//当前主页的门店id
    private ListView storeListView;//门店列表
    private TextView storeCountText;//门店数量显示
    private OtherStoreAdapter adapter;//列表适配器
    private List<ShopInfoBean> allStores = new ArrayList<>();//所有门店信息
    private List<ShopInfoBean> otherStores = new ArrayList<>();//除当前查看门店信息之外的其他门店
    private String mainShopId;//页面的店铺id


    /**
     * 跳转到此Activity
     */
    public static void launch(Activity activity, List<ShopInfoBean> infoList, String shopId) {
        Intent intent = new Intent(activity, OtherStoreActivity.class);
        // The cast needs the list to be Serializable at runtime, as an ArrayList is; initData
        // reads it back with getSerializableExtra.
        intent.putExtra(EXTRA_OTHER_STORE_DATA, (Serializable) infoList);
        intent.putExtra(EXTRA_MAIN_SHOP_ID, shopId);
        activity.startActivityForResult(intent, REQUEST_CODE_OTHER_STORE);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }


    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_other_store);
    }

    @Override
    public void initData() {
        super.initData();
        allStores = (List<ShopInfoBean>) getIntent().getSerializableExtra(EXTRA_OTHER_STORE_DATA);
        mainShopId = getIntent().getStringExtra(EXTRA_MAIN_SHOP_ID);
        //筛选其他门店，即除已选门店之外的门店
        for (int i = 0; i < allStores.size(); i++) {
            // Keeps every store whose id differs from mainShopId; for example, ids A, B and C with
            // mainShopId B leave A and C, and the count text then reads 其他2家门店. If mainShopId is
            // null, equals never matches, so every store is kept.
            if (!allStores.get(i).id.equals(mainShopId)) {
                otherStores.add(allStores.get(i));
            }
        }
        findViewById(R.id.top_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storeListView = (ListView) findViewById(R.id.lv_other_list);
        storeCountText = (TextView) findViewById(R.id.tv_other_store_num);
        adapter = new OtherStoreAdapter(this, otherStores);
        storeListView.setAdapter(adapter);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        storeCountText.setText("其他" + otherStores.size() + "家门店");
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setShopItemListener(new OtherStoreAdapter.ShopItemListener() {
            @Override
            public void onStoreSelected(ShopInfoBean info) {
                // The result intent carries only the selected store; the caller's onActivityResult
                // reads it under EXTRA_STORE_DATA.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_STORE_DATA, info);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onMapClick(String lat, String lng, String shopName, String shop_address) {
                MapActivity.launch(OtherStoreActivity.this, lat, lng, shopName, shop_address);
            }
        });
    }
}
