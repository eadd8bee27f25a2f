/*
 * Lists the users the member follows, page by page through BaseListActivity, and lets each row
 * follow or unfollow through the adapter's FollowChangeListener callbacks. Every request carries a
 * tag, and onRequestResult branches on it; follow replies update the matching rows in place using
 * the uid saved when the request was sent. Changes made here or reported back by the follower home
 * page set followChanged, which the back button turns into RESULT_FOLLOW_CHANGED for the caller.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.peltebex.cwedqq.community.ui.listener.FollowChangeListener;
import com.peltebex.ewedqq.settings.ui.adapter.FollowerAdapter;
import com.peltebex.ewedqq.settings.ui.bean.FollowerCancelBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerListBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerReStartBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MySettingFollowListActivity extends BaseListActivity implements FollowChangeListener {

	/**
	 * Result code sent back on exit only when some follow state changed on this screen.
	 */
	public static final int    RESULT_FOLLOW_CHANGED = 300;

	private static final String TAG_FOLLOW_LIST    = "follow_list";
	private static final String TAG_FOLLOW_RESTART = "follow_restart";
	private static final String TAG_FOLLOW_CANCEL  = "follow_cancel";

	private FollowerAdapter                      adapter;
	private List<FollowerListBean.Variable.UserFollower> followers = new ArrayList<>();
	private boolean                              followChanged;
	/**
	 * restartUid and cancelUid hold the uid of the latest add or del request; the reply handlers
	 * mark rows by these, so a second request sent before the first reply replaces the saved uid.
	 */
	private String                               restartUid;
	private String                               cancelUid;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_follow_list);
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The adapter gets the same followers list, so edits to it show after
		// notifyDataSetChanged.
		adapter = new FollowerAdapter(this, followers);
		listView.setAdapter(adapter);
		adapter.setOnFollowChangeListener(this);
	}

	@Override
	public void onFollowReStart(String uid) {
		restartUid = uid;
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("op", "add");
		// The stored formhash goes out as "hash" only when non-empty; otherwise the parameter is
		// left out.
		String formhash = PrefsHelper.getString(this, "formhash");
		if (!TextUtils.isEmpty(formhash)) {
			params.put("hash", formhash);
		}
		params.put("fuid", uid);
		RequestManager.getInstance(this).request(TAG_FOLLOW_RESTART, params, ConfigData.groupUrl, true, FollowerReStartBean.class, this);
	}

	@Override
	public void onFollowCancel(String uid) {
		cancelUid = uid;
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("op", "del");
		String formhash = PrefsHelper.getString(this, "formhash");
		if (!TextUtils.isEmpty(formhash)) {
			params.put("hash", formhash);
		}
		params.put("fuid", uid);
		RequestManager.getInstance(this).request(TAG_FOLLOW_CANCEL, params, ConfigData.groupUrl, true, FollowerCancelBean.class, this);

	}

	@Override
	public void pullDownRefresh(int pageNum) {
		loadFollowList(pageNum);
	}

	private void loadFollowList(int page) {
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("do", "following");
		// Pages are turned into a zero-based start, so page 1 sends 0 and page 3 sends 2.
		params.put("start", String.valueOf(page - 1));
		// Without a stored member_uid the request goes out with no uid parameter.
		String memberUid = UserInfoStore.getString(this, "member_uid");
		if (!TextUtils.isEmpty(memberUid)) {
			params.put("uid", memberUid);
		}
		RequestManager.getInstance(this).request(TAG_FOLLOW_LIST, params, ConfigData.groupUrl, FollowerListBean.class, this);
	}

	@Override
	public void onRequestResult(String tag, int totalPages, String rawData, Object object) {
		super.onRequestResult(tag, totalPages, rawData, object);
		// A null result is ignored for every tag.
		if (object != null) {
			if (tag.equals(TAG_FOLLOW_LIST)) {
				FollowerListBean bean = (FollowerListBean) object;
				handleFollowList(bean);
			} else if (tag.equals(TAG_FOLLOW_RESTART)) {
				FollowerReStartBean bean = (FollowerReStartBean) object;
				if (bean.Message != null) {
					// Only the exact value follow_add_succeed counts as success; any other value
					// shows messagestr, and a missing Message shows a fixed error text.
					if (bean.Message.messageval.equals("follow_add_succeed")) {
						followChanged = true;
						updateFollowStatus(restartUid, true);
					} else {
						ToastUtil.show(MySettingFollowListActivity.this, bean.Message.messagestr);
					}
				} else {
					ToastUtil.show(MySettingFollowListActivity.this, "参数有误");
				}
			} else if (tag.equals(TAG_FOLLOW_CANCEL)) {
				FollowerCancelBean bean = (FollowerCancelBean) object;
				if (bean.Message != null) {
					if (bean.Message.messageval.equals("follow_cancel_succeed")) {
						followChanged = true;
						updateFollowStatus(cancelUid, false);
					} else {
						ToastUtil.show(MySettingFollowListActivity.this, bean.Message.messagestr);
					}
				} else {
					ToastUtil.show(MySettingFollowListActivity.this, "参数有误");
				}
			}
		}
	}

	private void updateFollowStatus(String uid, boolean followStatus) {
		int size = followers.size();
		// Every row with a matching uid is updated, and the list is refreshed once even when none
		// matches.
		for (int i = 0; i < size; i++) {
			if (followers.get(i).uid.equals(uid)) {
				followers.get(i).follow_status = followStatus;
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void handleFollowList(FollowerListBean bean) {
		// Page 1 replaces the list instead of appending to it.
		if (currentPage == 1) {
			followers.clear();
			onFirstPageLoaded();
		}
		// Load-more stays on only for a full page: with pageSize 10, ten users enable it, while
		// seven or a null list disable it.
		if (bean.Variables.users != null && bean.Variables.users.size() >= pageSize) {
			setLoadMoreEnabled(true);
		} else {
			setLoadMoreEnabled(false);
		}
		if (bean.Variables.users != null && bean.Variables.users.size() > 0) {
			followers.addAll(bean.Variables.users);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the list size are ignored.
		if (position < followers.size()) {
			// Request code 0 is passed, and onActivityResult checks only the result code and data.
			MySettingFollowerHomePageActivity.launch(this, followers.get(position), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only the home page's result code is handled; its returned follower updates the row
			// with the same uid.
			if (resultCode == MySettingFollowerHomePageActivity.RESULT_FOLLOWER_CHANGED) {
				followChanged = true;
				Bundle bundle = data.getExtras();
				FollowerListBean.Variable.UserFollower follower = (FollowerListBean.Variable.UserFollower) bundle.getSerializable(MySettingFollowerHomePageActivity.EXTRA_FOLLOWER);
				if (follower != null) {
					updateFollowStatus(follower.uid, follower.follow_status);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				// With no change, finish runs without setResult, so the caller gets the default
				// canceled result.
				if (followChanged) {
					setResult(RESULT_FOLLOW_CHANGED);
				}
				finish();
				break;
		}
	}

}
