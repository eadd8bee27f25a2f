/*
 * Lists the current user's group threads page by page. The base list activity calls
 * pullDownRefresh with a page number, which sends a GET request tagged "mythread". onResponse
 * stores the parsed bean and calls refreshList. On page 1, refreshList empties the shared list
 * first, then appends the new page and decides whether more pages exist. The top-bar back button
 * and the back key both finish with result 200. A child screen that returns 200 causes the current
 * page to be reloaded.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.peltebex.cwedqq.community.ui.bean.TopicsBean;
import com.peltebex.ewedqq.settings.ui.adapter.TopicListAdapter;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 * 
 */
public class MySettingMyTopicsActivity extends BaseListActivity {

	/**
	 * The adapter is built on this same list object, so it must be changed in place and never
	 * replaced.
	 */
	private List<TopicsBean.Variable.ForumThread> threads = new ArrayList<TopicsBean.Variable.ForumThread>();
	/**
	 * Used only to decide whether another page exists; it is never sent with the request.
	 */
	private int pageSize = 10;
	private TopicListAdapter adapter;
	private TopicsBean topicsBean;
	private String topicsUid;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_topics);
	}

	@Override
	public void initViews() {
		super.initViews();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		adapter = new TopicListAdapter(this, topicsUid, threads);
		listView.setAdapter(adapter);
	}

	@Override
	public void initData() {
	}

	@Override
	public void pullDownRefresh(int page) {
		// Both refresh and load-more arrive here, and every page is fetched through requestTopics.
		requestTopics(page);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			setResult(200);
			finish();
			break;

		default:
			break;
		}
	}

	private void requestTopics(int page) {
		final RequestParams params = new RequestParams();
		params.put("module", "mythread");
		params.put("version", "3");
		params.put("type", "group");
		params.put("page", String.valueOf(page));
		// The "mythread" tag passed here is the string onResponse compares against to recognise
		// this reply.
		RequestManager.getInstance(this).get("mythread", params, ConfigData.groupUrl,
				true, TopicsBean.class, this);
	}

	@Override
	public void onResponse(String url, int statusCode, String responseString,
			Object responseBean) {
		super.onResponse(url, statusCode, responseString, responseBean);
		if (responseBean != null) {
			if (url.equals("mythread")) {
				topicsBean = (TopicsBean) responseBean;
				refreshList();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 200:
			// When currentPage is 1, refreshList clears the list, so the list is rebuilt rather
			// than duplicated.
			requestTopics(currentPage);
			break;

		default:
			break;
		}
	}

	@Override
	public void onLoginRequired() {
		super.onLoginRequired();
		Toast.makeText(this, "需要登录才能查看我的话题!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count means only the first press acts, so holding the key does not
		// run finish repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(200);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 更新列表
	 */
	private void refreshList() {
		// 判断是否刷新界面
		if (currentPage == 1) {
			// Clearing only on page 1 makes a pull-down refresh replace the list, while later
			// pages append to it.
			threads.clear();
			resetListState();
		}
		updateList();
	}

	private void updateList() {
		int toplistSize = (topicsBean.Variables.toplist != null && !topicsBean.Variables.toplist
				.isEmpty()) ? topicsBean.Variables.toplist.size() : 0;
		int forum_threadlist = (topicsBean.Variables.forum_threadlist != null && !topicsBean.Variables.forum_threadlist
		        .isEmpty()) ? topicsBean.Variables.forum_threadlist
				.size() : 0;
		// Because && binds tighter than ||, this reads "a full forum page" OR "page 1 whose top
		// plus forum counts equal pageSize". With pageSize 10, page 2 with 10 threads gives more;
		// page 1 with 3 top and 7 forum threads also gives more; page 1 with 2 and 5 does not.
		if (topicsBean.Variables.forum_threadlist != null
				&& topicsBean.Variables.forum_threadlist.size() >= pageSize
				|| currentPage == 1 && toplistSize + forum_threadlist == pageSize) {
			setHasMore(true);
		} else {
			setHasMore(false);
		}
		if (topicsBean.Variables.forum_threadlist != null
				&& topicsBean.Variables.forum_threadlist.size() > 0) {
			// Only forum_threadlist entries are added; toplist is counted above for hasMore but
			// never shown.
			threads.addAll(topicsBean.Variables.forum_threadlist);
			adapter.notifyDataSetChanged();
		}
	}

}
