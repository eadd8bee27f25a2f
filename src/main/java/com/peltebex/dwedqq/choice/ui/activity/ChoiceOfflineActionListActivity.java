/*
 * Shows a paged list of offline events for the chosen city and opens the detail screen on tap. The
 * base list calls pullDownRefresh with a page number, and loadPage posts a request tagged
 * "xxhdlist". onRequestComplete routes a non-null result with that tag to showOfflineList, which
 * resets or extends the shared offlineActions list that the adapter reads.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.dwedqq.choice.ui.adapter.OfflineActionAdapter;
import com.peltebex.dwedqq.choice.ui.bean.OfflineActionBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.app.data.prefs.LocationHelper;
import com.peltebex.wedqq.amain.bean.OfflineActionData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ChoiceOfflineActionListActivity extends BaseListActivity {

	private OfflineActionAdapter adapter;
	private List<OfflineActionData> offlineActions = new ArrayList<OfflineActionData>();

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_offline_action);
	}

	@Override
	public void initView() {
		super.initView();

		findViewById(R.id.top_bar_back).setOnClickListener(this);

		adapter = new OfflineActionAdapter(this, offlineActions);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@Override
	public void pullDownRefresh(int curr_page) {
		loadPage(curr_page);
	}

	@Override
	protected void initExtra() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// No URL is passed, so the detail screen's url extra is null; that screen builds its page
		// address from the id.
		ChoiceOfflineActionInfoActivity.start(this, offlineActions.get(position).xxhd_id, offlineActions.get(position).xxhd_name, null,
				offlineActions.get(position).default_image);
	}

	private void loadPage(int pages) {
		RequestParams params = new RequestParams();
		params.put("act", "xxhdlist");
		String city = LocationHelper.getString(this, "choose_city_id");
		// The region filter is sent only once a city has been chosen; otherwise the request
		// carries no region.
		if (!TextUtils.isEmpty(city))
			params.put("region", city);
		params.put("page", pages);
		RequestManager.getInstance(this).request("xxhdlist", params, ConfigData.url, OfflineActionBean.class, this);
	}

	@Override
	public void onRequestComplete(String method, int httpCode, String encoding, Object responseString) {
		super.onRequestComplete(method, httpCode, encoding, responseString);
		if (responseString != null) {
			if (method.equals("xxhdlist")) {
				showOfflineList((OfflineActionBean) responseString);
			}
		}
	}

	private void showOfflineList(OfflineActionBean OfflineActionBean) {
		// Page 1 replaces the list; later pages append to it.
		if (currentPage == 1) {
			offlineActions.clear();
			onFirstPageLoaded();
		}
		// More pages are expected only when a full page came back: with pageSize 10, 10 items keep
		// paging on, while 7 items or a null list stop it.
		if (OfflineActionBean.list != null && OfflineActionBean.list.size() >= pageSize)
			setHasMore(true);
		else
			setHasMore(false);
		if (OfflineActionBean.list != null && OfflineActionBean.list.size() > 0) {
			offlineActions.addAll(OfflineActionBean.list);
			adapter.notifyDataSetChanged();
		}
	}
}
