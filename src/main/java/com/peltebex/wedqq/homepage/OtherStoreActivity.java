/*
 * Lists a store's other branches and reports which one the user picks. The launchers pass a shop
 * list and the main shop's id as intent extras. initData drops the main shop from that list, binds
 * the rest to a ShopAdapter and shows their count. Tapping a row sets a result code, broadcasts
 * the chosen shop and closes the screen. initListener needs initData to have run first, because
 * the adapter is only created there.
 */
package com.peltebex.wedqq.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.homepage.adapter.ShopAdapter;
import com.peltebex.wedqq.homepage.bean.ShopInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *其他门店
 *
 */
public class OtherStoreActivity extends BaseActivity{

	public static final String EXTRA_OTHER_STORE_DATA = "other_store_data";
	public static final String EXTRA_MAIN_SHOP_ID = "main_shop_id";
	public static final int CHOOSE_REQUEST_CODE=8215;//门店页面请求码
	public static final String EXTRA_STORE_DATA="store_data";
	private ListView listView;
	private TextView storeNumView;
	private List<ShopInfoBean> shopList = new ArrayList<ShopInfoBean>();
	private ShopAdapter adapter;
	private String mainShopId;
	private List<ShopInfoBean> otherShopList = new ArrayList<ShopInfoBean>();

	/**
	 * The caller gets its result in onActivityResult under request code 8192, with result code
	 * 8225 once a store is picked.
	 */
	public static void startForResult(Activity context, List<ShopInfoBean> others, String mainShopId) {
		Intent intent = new Intent(context, OtherStoreActivity.class);
		// The cast throws ClassCastException unless the list's runtime class is Serializable.
		intent.putExtra(EXTRA_OTHER_STORE_DATA, (Serializable) others);
		intent.putExtra(EXTRA_MAIN_SHOP_ID, mainShopId);
		context.startActivityForResult(intent,8192);
		context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
	}
	
	public static void start(Activity context, List<ShopInfoBean> others, String mainShopId) {
		Intent intent = new Intent(context, OtherStoreActivity.class);
		intent.putExtra(EXTRA_OTHER_STORE_DATA, (Serializable) others);
		intent.putExtra(EXTRA_MAIN_SHOP_ID, mainShopId);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
	}

	@Override
	public void initData() {
		super.initData();
		// The discarded initial list is replaced here, so callers must supply this extra or the
		// loop below dereferences null.
		shopList=(List<ShopInfoBean>) getIntent().getSerializableExtra(EXTRA_OTHER_STORE_DATA);
		mainShopId=getIntent().getStringExtra(EXTRA_MAIN_SHOP_ID);
		// Each shop needs a non-null id; for ids A, B, C with main id B, A and C remain and the
		// header reads 其他2家门店.
		for(int i=0;i<shopList.size();i++){//去掉主门店的ID
			if(!shopList.get(i).id.equals(mainShopId)){
				otherShopList.add(shopList.get(i));
			}
		}
		listView = (ListView) findViewById(R.id.lv_other_list);
		storeNumView = (TextView) findViewById(R.id.tv_other_store_num);
		adapter = new ShopAdapter(this, otherShopList);
		listView.setAdapter(adapter);
		if (adapter != null){
			adapter.notifyDataSetChanged();	
		}
		storeNumView.setText("其他"+otherShopList.size()+"家门店");
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		setContentView(R.layout.activity_other_store);
	}

	@Override
	public void initListener() {
		super.initListener();
		adapter.setOnItemClickListener(new ShopAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(ShopInfoBean data) {
				//点击返回上一页
				setResult(8225);
				BroadcastManager.getInstance().sendBroadcast(OtherStoreActivity.this, "choose_other_store", data);
				finish();
			}

			@Override
			public void onExtraClick(String amapCityJsonString, String shopInfoJsonString, String phone, String row) {
			
			}
		});
	}

	
}
