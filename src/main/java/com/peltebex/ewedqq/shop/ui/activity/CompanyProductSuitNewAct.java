/*
 * Edits a suit's name and price and reports the outcome to the caller through setResult. Both
 * modes check that name and price are non-empty before posting. onHttpResult tells the two replies
 * apart by the request codes "teaproadd" and "teaproedit", and each reply returns its own result
 * code.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.bill.util.NameLengthFilter;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * One screen for both adding and editing a suit: a non-empty companyId means add, otherwise the suit
 * in caseData is edited.
 */
public class CompanyProductSuitNewAct extends BaseActivity {
	private EditText nameEdit;
	private EditText priceEdit;
	private String companyId;
	private CaseData caseData;
	/**
	 * The caller's index of the suit, defaulting to 0. It is returned unchanged with an edit
	 * result.
	 */
	private int position;
	/**
	 * Name limit in characters. The filter works in units of twice this, 16.
	 */
	private int maxLength = 8;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.shop_add_item);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.etName);
		priceEdit = (EditText) findViewById(R.id.etPrice);
		nameEdit.setHint(getString(R.string.suit_name));
		priceEdit.setHint(getString(R.string.suit_price));
	}

	@Override
	public void initData() {
		companyId = getIntent().getStringExtra("companyId");
		caseData = (CaseData) getIntent().getSerializableExtra("caseData");
		position = getIntent().getIntExtra("position", 0);

		// With caseData, the fields start with its values and the cursor at the end; without it,
		// they start empty.
		if (caseData != null) {
			nameEdit.setText(caseData.product_name);
			priceEdit.setText(caseData.product_price);
			nameEdit.setSelection(nameEdit.getText().length());
			priceEdit.setSelection(priceEdit.getText().length());
		}
		InputFilter[] filters = { new NameLengthFilter(maxLength * 2) };
		nameEdit.setFilters(filters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			if (!TextUtils.isEmpty(companyId)) {
				submitAdd();
			} else {
				// Edit mode reads caseData.product_id, so it needs caseData passed in when companyId
				// is absent.
				submitEdit();
			}
			break;
		}
	}

	private void submitAdd() {
		String name = nameEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		// The name is checked before the price, so only one toast shows per tap.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_suit_name);
		} else if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_suit_price);
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("price", price);
			// The add URL carries the company id as cid. The edit URL uses the suit's product_id
			// as id instead.
			String url = ConfigData.url + "?app=store&act=comproadd&type=fwtx&cid="+companyId;
			RequestManager.getInstance(this).post("teaproadd", params, url, true, ShopResultBean.class, this);
		}
	}
	
	private void submitEdit() {
		String name = nameEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_suit_name);
		} else if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_suit_price);
		} else {
			RequestParams params = new RequestParams();
			params.put("name", name);
			params.put("price", price);
			String url = ConfigData.url + "?app=store&act=comproedit&type=fwtx&id="+caseData.product_id;
			RequestManager.getInstance(this).post("teaproedit", params, url, true, ShopResultBean.class, this);
		}

	}

	@Override
	public void onHttpResult(String requestCode, int stateCode, String desc, Object object) {
		// A null result or ret false leaves the screen open, and ret false shows the server's msg.
		if (object != null) {
			if (requestCode.equals("teaproadd")) {
				String name = nameEdit.getText().toString().trim();
				String price = priceEdit.getText().toString().trim();
				ShopResultBean bean = (ShopResultBean) object;
				if (bean.ret) {
					// An add returns result 20 with a new CaseData that holds the server's new id
					// and the trimmed name and price.
					CaseData caseData = new CaseData();
					caseData.product_id = bean.id;
					caseData.product_name=name;
					caseData.product_price=price;
					Intent intent = new Intent();
					intent.putExtra("caseData", caseData);
					setResult(20, intent);
					finish();
				} else {
					ToastUtil.show(this, bean.msg);
				}
			}
			if (requestCode.equals("teaproedit")) {
				String name = nameEdit.getText().toString().trim();
				String price = priceEdit.getText().toString().trim();
				ShopResultBean bean = (ShopResultBean) object;
				if (bean.ret) {
					// An edit returns result 22 with name, price and position only. product_id is
					// not set on this CaseData.
					CaseData caseData = new CaseData();
					caseData.product_name=name;
					caseData.product_price=price;
					Intent intent = new Intent();
					intent.putExtra("caseData", caseData);
					intent.putExtra("position", position);
					setResult(22, intent);
					finish();
				} else {
					ToastUtil.show(this, bean.msg);
				}
			}
		}
	}
}
