/*
 * Lists a team's service suits. initData loads them from the server with type fwtx; tapping a row
 * opens its detail screen, the new button opens a creation screen, and delete requests arrive
 * through the handler the adapter holds. Server replies come into onRequestResult by tag: "fwtx"
 * replaces the list, and "teaprodel:" plus an id removes the matching row. Sub-screens report back
 * by resultCode: 20 inserts at the top, 22 replaces at a given position, and 23 replaces the row
 * last opened.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.common.bean.CaseData;
import com.peltebex.awedqq.home.ui.shop.bean.TeamProductBean;
import com.peltebex.ewedqq.shop.ui.adapter.SuitAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务套装界面
 * 
 */
public class TeamPracticeSuitAct extends BaseActivity {
	/**
	 * Result codes come from sub-screens; REQUEST_NEW, 21, serves both as the request code for the
	 * creation screen and as the message what that the handler treats as a delete.
	 */
	public static final int RESULT_ADD = 20;
	public static final int REQUEST_NEW = 21;
	public static final int RESULT_EDIT = 22;
	public static final int RESULT_SET = 23;
	public static final String TEAM_SUIT_CASE_EXTRA = "team_suit_case";
	private ListView suitList;
	private SuitAdapter suitAdapter;
	private List<CaseData> suits;
	private String teamId;
	/**
	 * Row index of the latest delete request, taken from msg.arg1.
	 */
	private int selectedIndex;
	/**
	 * Row last opened in the detail screen; a RESULT_SET reply is written back to this index.
	 */
	private int selectedPosition;
	private Handler handler = new Handler() {

		// Overriding dispatchMessage handles messages directly; a row with an empty product id is
		// never sent for deletion.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_NEW:
				// The product id travels in the request tag so the row can be removed once the
				// server confirms the delete.
				selectedIndex = msg.arg1;
				String productId = suits.get(selectedIndex).product_id;
				if (!TextUtils.isEmpty(productId)) {
					deleteCase(productId);
				}
				break;
			default:
				break;
			}
		}
	};
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			CaseData suitCase = suits.get(position);
			if (suitCase != null) {
				selectedPosition = position;
				Intent intent = new Intent(TeamPracticeSuitAct.this, TeamPracticeSuitDescAct.class);
				intent.putExtra("caseData", suitCase);
				intent.putExtra("position", position);// 查看哪一个位置
				// Request code 31 is not checked on return; onActivityResult branches on
				// resultCode only.
				startActivityForResult(intent, 31);
			}
		}
	};

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		suitList = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);
		// A transparent selector hides the list's default press highlight.
		suitList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		suitList.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		suits = new ArrayList<CaseData>();
		// The adapter receives the handler so its rows can post delete requests with the row index
		// in arg1.
		suitAdapter = new SuitAdapter(this, suits, handler);
		suitList.setAdapter(suitAdapter);
		teamId = getIntent().getStringExtra("teamId");
		loadProducts("fwtx");
	}

	/**
	 * 服务套装
	 */
	private void loadProducts(String type) {
		RequestParams requestParams = new RequestParams();
		// The type doubles as the request tag, so the reply returns to onRequestResult as "fwtx".
		requestParams.put("team", teamId);
		requestParams.put("act", "teamproduct");
		requestParams.put("forman", "1");
		requestParams.put("type", type);
		RequestManager.getInstance(this).sendRequest(type, requestParams, TeamProductBean.class, this);
	}

	/**
	 * 删除套装
	 */
	private void deleteCase(String product_id) {
		String requestUrl = ConfigData.url + "?app=store&act=teaprodel&id=" + product_id;
		// No parameters are sent. For id 88 the tag is "teaprodel:88", and the reply then removes
		// the row whose id is 88, even if rows moved in the meantime.
		RequestManager.getInstance(this).sendUrlRequest("teaprodel:" + product_id, null, requestUrl, true, ShopResultBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			openNewCase();
			break;
		default:
			break;
		}
	}

	/**
	 * 添加新的团队套装
	 */
	private void openNewCase() {
		Intent intent = new Intent(this, TeamPracticeSuitNewAct.class);
		intent.putExtra("teamId", teamId);
		startActivityForResult(intent, REQUEST_NEW);
	}

	@Override
	public void onRequestResult(String type, int mark_code, String url, Object object) {
		if (object != null) {
			if (type.equals("fwtx")) {
				TeamProductBean teamCaseBean = (TeamProductBean) object;
				if (teamCaseBean.ret) {
					// A successful load replaces the whole list, dropping any rows added locally
					// before the reply.
					this.suits.clear();
					this.suits.addAll(teamCaseBean.list);
					suitAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, teamCaseBean.msg);
				}

			} else if (type.startsWith("teaprodel:")) {// 删除
				ShopResultBean deleteBean = (ShopResultBean) object;
				if (deleteBean.ret) {
					// Removes the row whose product id was carried in the request tag.
					String deletedId = type.substring("teaprodel:".length());
					// Only the first matching row is removed; if none matches, the list stays as
					// is but is still redrawn.
					for (int i = 0; i < suits.size(); i++) {
						if (deletedId.equals(suits.get(i).product_id)) {
							suits.remove(i);
							break;
						}
					}
					suitAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(this, deleteBean.msg);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_ADD:// 添加
			if (data == null) {
				return;
			}
			CaseData suitCaseAdd = (CaseData) data.getExtras().getSerializable("caseData");
			// New suits go to the top of the list.
			suits.add(0, suitCaseAdd);
			suitAdapter.notifyDataSetChanged();
			break;
		case RESULT_EDIT:// 编辑
			if (data == null) {
				return;
			}
			CaseData suitCaseEdit = (CaseData) data.getExtras().getSerializable("caseData");
			int position = data.getExtras().getInt("position");
			// Removing then inserting at the same index replaces the row; the position comes from
			// the reply's extras and is 0 if missing.
			suits.remove(position);
			suits.add(position, suitCaseEdit);
			suitAdapter.notifyDataSetChanged();
			break;
		case RESULT_SET:// 服务套装详情的返回值
			if (data == null) {
				return;
			}
			CaseData suitCaseSet = (CaseData) data.getExtras().getSerializable(TEAM_SUIT_CASE_EXTRA);
			// The list is refreshed here so the new data shows at once.
			suits.set(selectedPosition, suitCaseSet);
			suitAdapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
