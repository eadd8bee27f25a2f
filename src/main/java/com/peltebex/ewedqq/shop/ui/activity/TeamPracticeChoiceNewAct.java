/*
 * Creates a new featured item or renames and reprices an existing one, depending on whether the
 * caller passed a teamId. initData fills the name and price boxes from an optional caseData extra
 * and caps the name length. The finish button validates both fields and posts either a teaproadd
 * request for the team or a teaproedit request for caseData's product. onRequestResult matches the
 * reply by tag and, on success, returns a CaseData to the caller with result code 30 for an add or
 * 32 for an edit.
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

/*
 * 新建或编辑精选项
 */
public class TeamPracticeChoiceNewAct extends BaseActivity {
	private String teamId;
	/**
	 * Name limit in characters; NameLengthFilter is given twice this, 16 units.
	 */
	private int nameMaxLength = 8;
	private CaseData caseData;
	private EditText nameEdit;
	private EditText priceEdit;
	/**
	 * Index of the edited item in the caller's list, echoed back in the edit result; it defaults
	 * to 0 when absent.
	 */
	private int position;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.shop_add_item);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		findViewById(R.id.top_bar_right_finish).setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.etName);
		priceEdit = (EditText) findViewById(R.id.etPrice);
		nameEdit.setHint(getString(R.string.choice_name));
		priceEdit.setHint(getString(R.string.choice_price));
	}

	@Override
	public void initData() {
		teamId = getIntent().getStringExtra("teamId");
		caseData = (CaseData) getIntent().getSerializableExtra("caseData");
		position = getIntent().getIntExtra("position", 0);
		if (caseData != null) {
			nameEdit.setText(caseData.product_name);
			priceEdit.setText(caseData.product_price);
			nameEdit.setSelection(nameEdit.getText().length());
			priceEdit.setSelection(priceEdit.getText().length());
		}

		InputFilter[] filters = { new NameLengthFilter(nameMaxLength * 2) };
		nameEdit.setFilters(filters);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.top_bar_right_finish:
			// A non-empty teamId selects add mode. Otherwise edit mode runs, and it reads
			// caseData.product_id, so edit mode needs the caseData extra.
			if (!TextUtils.isEmpty(teamId)) {
				submitAdd();
			} else {
				submitEdit();
			}
			break;
		}
	}

	/**
	 * 添加
	 */
	private void submitAdd() {
		final String name = nameEdit.getText().toString().trim();
		final String price = priceEdit.getText().toString().trim();
		// Both checks run after trimming, so whitespace-only input counts as empty and no request
		// is sent.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_choice_name);
			return;
		}
		if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_choice_price);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("price", price);
		// The team id goes in the query string, and the name and price go in the body params.
		String url = ConfigData.url + "?app=store&act=teaproadd&type=jxsp&tid="
				+ teamId;
		RequestManager.getInstance(this).requestByUrl("teaproadd", params, url, true,
				ShopResultBean.class, this);
	}

	/**
	 * 编辑
	 */
	private void submitEdit() {
		final String name = nameEdit.getText().toString().trim();
		final String price = priceEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, R.string.input_choice_name);
			return;
		}
		if (TextUtils.isEmpty(price)) {
			ToastUtil.show(this, R.string.input_choice_price);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("price", price);
		String url = ConfigData.url + "?app=store&act=teaproedit&type=jxsp&id="+caseData.product_id;
		RequestManager.getInstance(this).requestByUrl("teaproedit", params, url, true,
				ShopResultBean.class, this);
	}

	@Override
	public void onRequestResult(String tag, int flag, String requestUrl,
			Object result) {
		// A null result is ignored, so the user can tap finish again.
		if (result == null) {
			return;
		}
		if (tag.equals("teaproadd")) {
			// The values are read again from the edit boxes when the reply arrives, not kept from
			// the request, so text changed while waiting is what gets returned.
			String name = nameEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			ShopResultBean resultBean = (ShopResultBean) result;
			if (resultBean.ret) {
				CaseData caseData = new CaseData();
				// The new item's id comes from the server reply.
				caseData.product_id = resultBean.id;
				caseData.product_name = name;
				caseData.product_price = price;
				Intent intent = new Intent();
				intent.putExtra("caseData", caseData);
				setResult(30, intent);
				finish();
			} else {
				ToastUtil.show(this, resultBean.msg);
			}
		}
		if (tag.equals("teaproedit")) {
			String name = nameEdit.getText().toString().trim();
			String price = priceEdit.getText().toString().trim();
			ShopResultBean resultBean = (ShopResultBean) result;
			if (resultBean.ret) {
				// The original object is returned with name and price updated; product_id and
				// other fields are kept.
				CaseData caseData = this.caseData;
				caseData.product_name = name;
				caseData.product_price = price;
				Intent intent = new Intent();
				intent.putExtra("caseData", caseData);
				// The position lets the caller replace the matching row.
				intent.putExtra("position", position);
				setResult(32, intent);
				finish();
			} else {
				ToastUtil.show(this, resultBean.msg);
			}
		}
	}
}
