/*
 * Lists a hotel's wedding menus, loading them once with a hotelmenu request and keeping the
 * in-memory menus list as the adapter's only data. Child screens return menuAddedCode or
 * menuEditedCode through onActivityResult to append or replace a row. deleteHandler handles
 * menuDeleteMessage with the row index in arg1 and sends a delete request, and the row is removed
 * when onHttpResult sees it succeed. Leaving by the back key or the top bar returns the current
 * menu count to the caller under RESULT_OK.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuBean;
import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;
import com.peltebex.ewedqq.shop.ui.adapter.HotelMenuAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店套餐
 * 
 */

public class HotelWedMenuActivity extends BaseActivity {

	/**
	 * Result codes that child screens return instead of RESULT_OK; menuDeleteMessage is a Handler
	 * message code and is also used as the request code when opening the add screen.
	 */
	public static final int menuAddedCode = 20;
	public static final int menuDeleteMessage = 21;
	public static final int menuEditedCode = 22;
	private ListView menuList;
	private String hotelId;
	private HotelMenuAdapter menuAdapter;
	private List<HotelMenuData> menus;
	/**
	 * Index from the last delete message; the delete response finds its row by id instead.
	 */
	private int selectedIndex;

	@Override
	public void setView(Bundle bundle) {
		setContentView(R.layout.activity_shop_hotel_wedmenu);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		menuList = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);
		menuList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		menus = new ArrayList<HotelMenuData>();
		hotelId = getIntent().getStringExtra("shop_id");
		RequestParams params = new RequestParams();
		// Uses the common request path with act in the params, unlike the store requests here,
		// which build their URL from ConfigData.url.
		params.put("hotel", hotelId);
		params.put("act", "hotelmenu");
		RequestManager.getInstance(this).request("hotelmenu", params,
				HotelMenuBean.class, this);
	}

	/***
	 * 删除套餐内容
	 * 
	 * @param menuID
	 */
	private void deleteMenu(String menuID) {
		String url = ConfigData.url+"?app=store&act=menudel"+"&id="+menuID;
		RequestManager.getInstance(this)
				.requestWithUrl("menudel" + menuID, null, url, true, ShopResultBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finishWithResult();
			break;
		case R.id.btnNew:
			openAddMenu();
			break;
		}
	}

	/***
	 * 添加新的套餐内容
	 */
	private void openAddMenu() {
		Intent addMenuIntent = new Intent(this, HotelWedAddMenuAct.class);
		addMenuIntent.putExtra("hotel_id", hotelId);
		startActivityForResult(addMenuIntent, menuDeleteMessage);
	}

	// 返回套餐数
	private void finishWithResult() {
		Intent resultIntent = new Intent();
		// The count is the list size at this moment, so adds and deletes on this screen are
		// included; HotelMainActivity selects its menu icon when it is above 0.
		resultIntent.putExtra(HotelMainActivity.resultContentKey, menus.size());
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public void onHttpResult(String flag, int code, String message,
			Object object) {
		if (object == null)
			return;
		if (flag.equals("hotelmenu")) {
			HotelMenuBean menuBean = (HotelMenuBean) object;
			if (menuBean.ret) {
				// Results are appended, not replacing the list; an adapter made earlier by an add
				// is swapped for a new one over the same list.
				menus.addAll(menuBean.list);
				menuAdapter = new HotelMenuAdapter(this,
						menus, deleteHandler);
				menuList.setAdapter(menuAdapter);
			} else {
				ToastUtil.show(this, menuBean.msg);
			}
		} else if (flag.startsWith("menudel")) {
			ShopResultBean result = (ShopResultBean) object;
			if (result.ret) {
				// The row removed is the menu whose id the request carried.
				String menuID = flag.substring("menudel".length());
				for (int i = 0; i < menus.size(); i++) {
					if (menuID.equals(menus.get(i).menu_id)) {
						menus.remove(i);
						break;
					}
				}
				menuAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, result.msg);
			}
		}
	}

	private Handler deleteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case menuDeleteMessage:
				// A row whose menu_id is empty is not deleted and no message is shown.
				selectedIndex = msg.arg1;
				String menuID = menus.get(selectedIndex).menu_id;
				if (!TextUtils.isEmpty(menuID)) {
					deleteMenu(menuID);
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HotelMenuData item = menus.get(position);
			Intent menuIntent = new Intent(HotelWedMenuActivity.this,
					HotelWedMenuDescAct.class);
			menuIntent.putExtra("menuData", item);
			menuIntent.putExtra("position", position);
			// Request code 12 is not checked on return; only the result code decides handling.
			startActivityForResult(menuIntent, 12);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without an Intent is ignored, whatever its code.
		if(null == data){
			return;
		}
		switch (resultCode) {
		case menuAddedCode:
			HotelMenuData menuData = (HotelMenuData) data.getExtras()
					.getSerializable("menuData");
			menus.add(menuData);
			// Creates the adapter here if the initial load didn't.
			if (menuAdapter == null) {
				menuAdapter = new HotelMenuAdapter(this, menus, deleteHandler);
				menuList.setAdapter(menuAdapter);
			}
			menuAdapter.notifyDataSetChanged();
			break;
		case menuEditedCode:
			HotelMenuData menuData1 = (HotelMenuData) data.getExtras()
					.getSerializable("menuData");
			int position = data.getExtras().getInt("position");
			// Removing then inserting at the same index replaces the row in place, e.g. position 2
			// of 5 stays at 2.
			menus.remove(position);
			menus.add(position, menuData1);
			menuAdapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns the count and finishes; repeats and other keys fall through
		// to the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finishWithResult();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
