/*
 * Lists a company's product cases and lets the user open, add, edit or delete them. initData asks
 * the server for the list under type "jxsp", and handleResponse fills caseList from the reply.
 * caseAdapter shares caseList and is given messageHandler, through which delete requests arrive. A
 * delete reply removes the matching row, and results from child screens insert or replace rows
 * before the adapter is refreshed.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.awedqq.home.ui.shop.bean.CompanyServiceBean;
import com.peltebex.ewedqq.shop.ui.adapter.CaseAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CompanyProductChoiceAct extends BaseShopActivity {

	/**
	 * Read from the "companyId" extra; sent as the company parameter and passed on to the add
	 * screen.
	 */
	private String companyId;
	private ListView listView;
	/**
	 * Backing list shared with caseAdapter; each change here is followed by notifyDataSetChanged.
	 */
	private List<CaseData> caseList;
	private CaseAdapter caseAdapter;

	/**
	 * This is the row index of the last delete request. The "comprodel" response finds its row by
	 * the product id carried in the request's method key.
	 */
	private int selectedPosition;// 当前选中项

	/**
	 * 新增案例的返回码
	 */
	public static final int RESULT_ADD_CASE = 30;

	/**
	 * 查看案例的请求码
	 */
	public static final int RESULT_VIEW_CASE = 31;

	/**
	 * 案例编辑
	 */
	public static final int RESULT_EDIT_CASE = 32;

	/**
	 * Result code for an update from the detail screen; the row replaced is the one stored in
	 * editPosition.
	 */
	public static final int RESULT_UPDATE_CASE = 33;

	/**
	 * Extra key that holds the updated CaseData for RESULT_UPDATE_CASE.
	 */
	public static final String CHOICE_CASE_KEY = "company_choice_case";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);

		listView.setSelector(new ColorDrawable(0));
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		caseList = new ArrayList<CaseData>();
		caseAdapter = new CaseAdapter(this, caseList, messageHandler);
		listView.setAdapter(caseAdapter);
		Intent intent = getIntent();
		companyId = intent.getStringExtra("companyId");
		loadProductList("jxsp");
	}

	/**
	 * The type doubles as the request's method key, so handleResponse matches the reply by that
	 * same string, "jxsp".
	 */
	private void loadProductList(String type) {
		RequestParams params = new RequestParams();
		params.put("company", companyId);
		params.put("act", "companyproduct");
		params.put("forman", "1");
		params.put("type", type);
		RequestManager.getInstance(this).loadDataFromDefaultUrl(type, params, CompanyServiceBean.class, this);
	}

	private void deleteProduct(String productId) {
		String url = ConfigData.url + "?app=store&act=comprodel&id=" + productId;
		// Appending the id to the method key lets replies to different deletes be told apart; no
		// parameters are sent, because the id travels in the URL.
		RequestManager.getInstance(this).submitData("comprodel" + productId, null, url, true, ShopResultBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			startNewCase();
			break;
		}
	}

	private void startNewCase() {
		Intent intentCase = new Intent(this, CompanyProductChoiceNewAct.class);
		intentCase.putExtra("companyId", companyId);
		// Request code 21 is not checked on return; onActivityResult keys on the RESULT_ADD_CASE
		// result code instead.
		startActivityForResult(intentCase, 21);
	}

	private Handler messageHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// A message with what RESULT_VIEW_CASE and the row index in arg1 requests a delete;
			// rows without a product id send nothing.
			case RESULT_VIEW_CASE:// 删除选中项
				selectedPosition = msg.arg1;
				String productId = caseList.get(selectedPosition).product_id;
				if (!TextUtils.isEmpty(productId)) {
					deleteProduct(productId);
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CaseData caseData = caseList.get(position);

			if (caseData != null) {
				// Stored so a later RESULT_UPDATE_CASE knows which row to replace; the position is
				// also sent so a RESULT_EDIT_CASE result can return it.
				editPosition = position;

				Intent intent = new Intent(CompanyProductChoiceAct.this, CompanyProductChoiceDescAct.class);

				intent.putExtra("caseData", caseData);
				intent.putExtra("position", position);
				startActivityForResult(intent, RESULT_VIEW_CASE);

			}
		}
	};

	private int editPosition;// 编辑位置

	@Override
	public void handleResponse(String method, int statusCode, String rawResponse, Object response) {
		if (response == null) {
			return;
		}

		if (method.equals("jxsp")) {
			CompanyServiceBean serviceBean = (CompanyServiceBean) response;
			if (serviceBean.ret) {
				// A successful reply replaces the whole list rather than merging into it.
				caseList.clear();
				caseList.addAll(serviceBean.list);
				caseAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, serviceBean.msg);
			}
		} else if (method.startsWith("comprodel")) {
			ShopResultBean resultBean = (ShopResultBean) response;
			if (resultBean.ret) {
				// Recovers the id from the method key, e.g. "comprodel57" gives "57"; if no row
				// has that id, nothing is removed.
				String productId = method.substring("comprodel".length());
				for (int i = 0; i < caseList.size(); i++) {
					if (productId.equals(caseList.get(i).product_id)) {
						caseList.remove(i);
						break;
					}
				}
				caseAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(this, resultBean.msg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on the result code, which the child screens set to 30, 32 or 33. New cases
		// go to the top of the list. Edits replace the row at the position they return. Updates
		// replace the row clicked last. A null intent returns without calling super.
		switch (resultCode) {
		case RESULT_ADD_CASE:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable("caseData");
				caseList.add(0, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			return;
		case RESULT_EDIT_CASE:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable("caseData");
				int position = data.getExtras().getInt("position");
				// Removing and then adding at the same index replaces the row; a missing
				// "position" extra reads as 0.
				caseList.remove(position);
				caseList.add(position, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			return;

		case RESULT_UPDATE_CASE:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable(CHOICE_CASE_KEY);
				caseList.set(editPosition, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			return;
		}
		// Reached for the handled results too, after their break, and for any other result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
