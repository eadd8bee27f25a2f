/*
 * Lists a team's classic cases and lets the user open, add or delete them. initData wires an empty
 * caseList to the adapter and fills it with a request tagged "jxal". Messages on handler with what
 * RESULT_DELETE start delete requests, and each request carries the case id in its tag so the
 * reply can remove the matching row. The add, detail and change screens report back by result
 * code, and onActivityResult inserts or replaces the returned CaseData in caseList before
 * refreshing the adapter.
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
import com.peltebex.awedqq.home.ui.shop.bean.CompanyServiceBean;
import com.peltebex.ewedqq.shop.ui.adapter.TeamClassicCaseAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/*
 * 经典案例列表
 */
public class TeamPracticeClassicCaseAct extends BaseActivity {
	// 列表
	private ListView listView;
	/**
	 * Backs caseAdapter. It is replaced wholesale on load, loses rows by id on delete, and is
	 * indexed by position in onActivityResult and handler.
	 */
	private List<CaseData> caseList;
	private TeamClassicCaseAdapter caseAdapter;
	/**
	 * Team id from the intent, used for loading and passed on to the add screen.
	 */
	private String teamId;
	// 删除的标记位置
	private int selectedPosition;

	/* 结果类型 */
	// 新建
	public final static int RESULT_ADD = 40;
	// 编辑
	public final static int RESULT_EDIT = 41;
	// 删除
	public final static int RESULT_DELETE = 42;
	// 更换
	public final static int RESULT_CHANGED = 43;

	/* 传递对象的key */
	public final static String EXTRA_CLASSIC_CASE = "team_classic_case";

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initViews() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemClickListener);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			CaseData caseData = caseList.get(position);
			if (caseData != null) {
				// Remembers the opened row so that a RESULT_CHANGED return knows which entry to
				// replace.
				editPosition = position;
				Intent intent = new Intent(TeamPracticeClassicCaseAct.this,
						TeamPracticeClassicCaseDetailAct.class);
				intent.putExtra("caseData", caseData);
				intent.putExtra("position", position);
				// Request code 31; returns are told apart by result code in onActivityResult.
				startActivityForResult(intent, 31);
			}
		}
	};

	@Override
	public void initData() {
		caseList = new ArrayList<CaseData>();
		caseAdapter = new TeamClassicCaseAdapter(this, caseList, handler);
		listView.setAdapter(caseAdapter);
		teamId = getIntent().getStringExtra("teamId");
		// "jxal" is both the list type sent to the server and the tag that onRequestResult
		// matches.
		loadCases("jxal");
	}

	/**
	 * 获取服务列表
	 */
	private void loadCases(String type) {
		RequestParams params = new RequestParams();
		params.put("team", teamId);
		params.put("act", "teamproduct");
		params.put("forman", "1");
		params.put("type", type);
		params.put("forman", "1");
		// The request tag is the type itself, so the reply comes back tagged "jxal".
		RequestManager.getInstance(this).request(type, params, CompanyServiceBean.class, this);
	}

	/**
	 * 删除案例
	 */
	private void deleteCase(final String id) {
		String url = ConfigData.url + "?app=store&act=teaprodel&id=" + id;
		// The tag carries the id, so concurrent deletes stay distinct. For example, id 12 gives
		// tag "teaprodel:12", from which the reply handler takes "12".
		RequestManager.getInstance(this).requestByUrl("teaprodel:" + id, null, url, true,
				ShopResultBean.class, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			goNewCase();
			break;
		}
	}

	private void goNewCase() {
		Intent intent = new Intent(TeamPracticeClassicCaseAct.this,
				TeamPracticeClassicCaseAddAct.class);
		intent.putExtra("teamId", teamId);
		// Request code 21; the new case comes back with RESULT_ADD.
		startActivityForResult(intent, 21);
	}

	@Override
	public void onRequestResult(String tag, int flag, String requestUrl,
			Object result) {
		// A null result is ignored for every tag.
		if (result == null)
			return;
		if (tag.equals("jxal")) {
			CompanyServiceBean resultBean = (CompanyServiceBean) result;
			if (resultBean.ret) {
				// A successful load replaces the whole list rather than appending.
				caseList.clear();
				caseList.addAll(resultBean.list);
				caseAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(TeamPracticeClassicCaseAct.this, resultBean.msg);
			}
		} else if (tag.startsWith("teaprodel:")) {
			ShopResultBean resultBean = (ShopResultBean) result;
			if (resultBean.ret) {
				// Removes the row whose case id was carried in the request tag.
				String deletedId = tag.substring("teaprodel:".length());
				// Only the first row with that product_id is removed; if none matches, the list
				// stays as it is but is still refreshed.
				for (int i = 0; i < caseList.size(); i++) {
					if (deletedId.equals(caseList.get(i).product_id)) {
						caseList.remove(i);
						break;
					}
				}
				caseAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(TeamPracticeClassicCaseAct.this, resultBean.msg);
			}
		}
	}

	private int editPosition;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_ADD:// 新增的案例返回
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras()
						.getSerializable("caseData");
				// New cases go to the top of the list.
				caseList.add(0, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			// Without data this returns before calling super.
			return;
		case RESULT_EDIT:// 编辑的案例返回
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras()
						.getSerializable("caseData");
				int position = data.getExtras().getInt("position");
				// Replaces the row at the returned position, keeping its place in the list.
				caseList.remove(position);
				caseList.add(position, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			return;
		case RESULT_CHANGED:
			if (data != null) {
				CaseData caseData = (CaseData) data.getExtras().getSerializable(
						EXTRA_CLASSIC_CASE);
				// Replace the row that was opened and refresh the list.
				caseList.set(editPosition, caseData);
				caseAdapter.notifyDataSetChanged();
				break;
			}
			return;
		}
		// Only result codes not handled above reach the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case RESULT_DELETE:
				// arg1 carries the row index from the adapter.
				selectedPosition = msg.arg1;
				String caseid = caseList.get(selectedPosition).product_id;
				// A case without an id sends no delete request.
				if (!TextUtils.isEmpty(caseid)) {
					deleteCase(caseid);
				}
				break;
			default:
				break;
			}
		}
	};

}
