/*
 * Lists a company's entries of type "fwtx" and lets the user open, add or delete them. suitCases
 * holds the rows and is shared with SuitAdapter, which also receives dispatchHandler. A
 * REQUEST_CREATE message whose arg1 is a row index sends a "comprodel:<id>" delete; the reply
 * removes the row with that id. Results from other screens are applied by result code: REQUEST_ADD
 * inserts at the top, REQUEST_UPDATE replaces the row at the returned position, and REQUEST_EDIT
 * replaces the row recorded when it was tapped.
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
import com.peltebex.ewedqq.shop.ui.adapter.SuitAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CompanyProductSuitAct extends BaseShopActivity {

	/**
	 * Extra key under which the edited entry comes back with REQUEST_EDIT.
	 */
	public static final String SUIT_CASE_KEY = "company_suit_case";
	private ListView suitListView;

	private String companyId;

	private SuitAdapter suitAdapter;

	/**
	 * Row index taken from the delete message; the reply locates the row by id, not by this index.
	 */
	private int selectedPosition;

	/**
	 * Set on each row tap and read when a REQUEST_EDIT result arrives.
	 */
	private int editPosition;

	private List<CaseData> suitCases = new ArrayList<CaseData>();

	/**
	 * These codes serve as result codes in onActivityResult. REQUEST_CREATE also serves as the
	 * request code for the new-entry screen and as the delete message's what.
	 */
	public static final int REQUEST_ADD = 20;
	public static final int REQUEST_CREATE = 21;
	public static final int REQUEST_UPDATE = 22;
	public static final int REQUEST_EDIT = 23;

	private Handler dispatchHandler = new Handler() {
		// Overriding dispatchMessage rather than handleMessage handles every message here
		// directly.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_CREATE:
				// The product_id travels with the "comprodel" request so its reply removes that
				// same row.
				selectedPosition = msg.arg1;
				String productId = suitCases.get(selectedPosition).product_id;
				// A row with an empty product_id sends no request.
				if (!TextUtils.isEmpty(productId)) {
					deleteSuit(productId);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		suitListView = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);

		suitListView.setSelector(new ColorDrawable(0));
		suitListView.setOnItemClickListener(itemClickListener);

	}

	@Override
	public void initData() {
		suitAdapter = new SuitAdapter(this, suitCases, dispatchHandler);
		suitListView.setAdapter(suitAdapter);

		companyId = getIntent().getStringExtra("companyId");
		// "fwtx" is both the type parameter and the tag checked in onRequestResult.
		loadSuits("fwtx");
	}

	private void loadSuits(String type) {
		RequestParams params = new RequestParams();
		params.put("company", companyId);
		params.put("act", "companyproduct");
		params.put("forman", "1");
		params.put("type", type);

		RequestManager.getInstance(this).request(type, params, CompanyServiceBean.class, this);
	}

	private void deleteSuit(String productId) {
		String url = ConfigData.url + "?app=store" + "&act=comprodel" + "&id="
				+ productId;
		// The id is carried in the URL, with no body parameters, and again in the tag after the
		// colon.
		RequestManager.getInstance(this).requestUrl("comprodel:" + productId, null, url, true,
				ShopResultBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			openNewSuit();
			break;
		default:
			break;
		}
	}

	private void openNewSuit() {
		Intent intent = new Intent(this, CompanyProductSuitNewAct.class);
		intent.putExtra("companyId", companyId);
		startActivityForResult(intent, REQUEST_CREATE);
	}

	@Override
	public void onRequestResult(String type, int code, String msg, Object object) {
		// Null results are ignored without any message.
		if (object != null) {
			if (type.equals("fwtx")) {
				CompanyServiceBean data = (CompanyServiceBean) object;
				if (data.ret) {
					suitCases.clear();
					// The loaded list replaces all current rows.
					suitCases.addAll(data.list);
					suitAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, data.msg);
				}
			} else if (type.startsWith("comprodel:")) {
				ShopResultBean bean = (ShopResultBean) object;
				if (bean.ret) {
					// Removes the row whose product_id the request carried.
					String deletedId = type.substring("comprodel:".length());
					for (int i = 0; i < suitCases.size(); i++) {
						if (suitCases.get(i) != null && deletedId.equals(suitCases.get(i).product_id)) {
							suitCases.remove(i);
							break;
						}
					}
					suitAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, bean.msg);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code; the request code is not checked.
		switch (resultCode) {
		case REQUEST_ADD:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable(
						"caseData");
				// New entries go first, e.g. [X, Y] becomes [new, X, Y].
				suitCases.add(0, caseData);
				if (suitAdapter != null) {
					suitAdapter.notifyDataSetChanged();
				}
			} else {
				return;
			}
			break;
		case REQUEST_UPDATE:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable(
						"caseData");
				int position = data.getExtras().getInt("position");
				// Removing and then adding at the same index replaces that row; the position must
				// be in range.
				suitCases.remove(position);
				suitCases.add(position, caseData);
				if (suitAdapter != null) {
					suitAdapter.notifyDataSetChanged();
				}
			} else {
				return;
			}
			break;
		case REQUEST_EDIT:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable(
						SUIT_CASE_KEY);
				// Replaces the row recorded when it was tapped.
				suitCases.set(editPosition, caseData);
				if (suitAdapter != null) {
					suitAdapter.notifyDataSetChanged();
				}
			} else {
				return;
			}
			break;

		default:
			break;
		}
		// The super call runs only on the break paths; a null-data return skips it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			CaseData caseData = suitCases.get(position);
			if (caseData != null) {
				editPosition = position;
				Intent intent = new Intent(CompanyProductSuitAct.this,
						CompanyProductSuitDescAct.class);
				intent.putExtra("caseData", caseData);
				intent.putExtra("position", position);
				// Opens the detail screen with request code 31.
				startActivityForResult(intent, 31);
			}
		}
	};
}
