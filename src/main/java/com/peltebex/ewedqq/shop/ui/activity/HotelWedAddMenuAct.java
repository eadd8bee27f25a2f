/*
 * Edits one hotel menu's name and price, either creating a menu or updating an existing one. The
 * presence of hotel_id in the Intent picks the mode: with it, finish posts menuadd under that
 * hotel, and without it, menuedit for the passed menuData's id. onHttpResult then builds or
 * updates a HotelMenuData from the current field text. It returns that data to
 * HotelWedMenuActivity with menuAddedCode or menuEditedCode, adding the list position in the edit
 * case.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.hotel.bean.HotelMenuData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.BaseActivity;
import com.loopj.android.http.RequestParams;

/**
 * 编辑或添加酒店套餐的内容
 * 
 */
public class HotelWedAddMenuAct extends BaseActivity {

	private EditText nameEdit, priceEdit;

	private String hotelId;
	private HotelMenuData menuData;
	private int position;
	/**
	 * NameLengthFilter receives this value doubled, i.e. 16.
	 */
	private int maxNameLength = 8;

	@Override
	public void setView(Bundle bundle) {
		setContentView(R.layout.shop_add_item);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.etName);
		priceEdit = (EditText) findViewById(R.id.etPrice);
		nameEdit.setHint(getString(R.string.menu_name));
		priceEdit.setHint(getString(R.string.menu_price));
	}

	@Override
	public void initData() {
		hotelId = getIntent().getStringExtra("hotel_id");
		menuData = (HotelMenuData) getIntent().getSerializableExtra("menuData");
		// Row index in the caller's list, defaulting to 0; it is returned unchanged so the caller
		// can replace that row.
		position = getIntent().getIntExtra("position", 0);
		if (menuData != null) {
			nameEdit.setText(menuData.menu_name);
			priceEdit.setText(menuData.menu_price);
			// Puts the cursor at the end of the prefilled text.
			nameEdit.setSelection(nameEdit.getText().length());
			priceEdit.setSelection(priceEdit.getText().length());
		}
		// The filter is set after the prefilled name, so that text is not passed through it;
		// setFilters also replaces any filters from the layout.
		InputFilter[] filters = { new NameLengthFilter(maxNameLength * 2) };
		nameEdit.setFilters(filters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			// A non-empty hotel_id means add; the edit path reads menuData.menu_id, so without
			// hotel_id the caller must pass menuData.
			if (!TextUtils.isEmpty(hotelId)) {
				submitNewMenu();
			} else {
				submitEditMenu();
			}
			break;
		}
	}

	/***
	 * 添加新的套餐内容
	 */
	private void submitNewMenu() {
		String name = nameEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		// Both fields are trimmed and required; the name is checked first, so with both empty only
		// the name message appears.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_menu_name);
		} else if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_menu_price);
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("price", price);
			String url = ConfigData.url+"?app=store&act=menuadd"+"&hid="+hotelId;
			RequestManager.getInstance(this)
					.requestWithUrl("menuadd", params, url, true, ShopResultBean.class, this);
		}
	}

	/***
	 * 编辑套餐内容
	 */
	private void submitEditMenu() {
		String name = nameEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_menu_name);
		} else if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_menu_price);
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("price", price);
			// The menu id goes in the query string while name and price go in the params.
			String url = ConfigData.url+"?app=store&act=menuedit"+"&id="+menuData.menu_id;
			RequestManager.getInstance(this)
					.requestWithUrl("menuedit", params, url, true, ShopResultBean.class, this);
		}
	}

	@Override
	public void onHttpResult(String flag, int code, String message, Object object) {
		if (object == null)
			return;
		if (flag.equals("menuadd")) {
			// The item is built from the fields' text at response time, with the server's returned
			// id as menu_id.
			String name = nameEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			ShopResultBean result = (ShopResultBean) object;
			if (result.ret) {
				HotelMenuData data = new HotelMenuData();
				data.menu_id = result.id;
				data.menu_name = name;
				data.menu_price = price;
				Intent intent = new Intent();
				intent.putExtra("menuData", data);
				// A custom result code rather than RESULT_OK tells HotelWedMenuActivity to append
				// the item.
				setResult(HotelWedMenuActivity.menuAddedCode, intent);
				finish();
			} else {
				ToastUtil.show(this, result.msg);
			}
		}
		if (flag.equals("menuedit")) {
			String name = nameEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			ShopResultBean result = (ShopResultBean) object;
			if (result.ret) {
				// The passed menuData is updated in place and sent back with its original
				// position, so the caller replaces that row.
				menuData.menu_name = name;
				menuData.menu_price = price;
				Intent intent = new Intent();
				intent.putExtra("menuData", menuData);
				intent.putExtra("position", position);
				setResult(HotelWedMenuActivity.menuEditedCode, intent);
				finish();
			} else {
				ToastUtil.show(this, result.msg);
			}
		}
	}

}
