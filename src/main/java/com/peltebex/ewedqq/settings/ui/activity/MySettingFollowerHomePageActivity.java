/*
 * Shows one followed user's home page: a header with avatar, name and a follow toggle, above a
 * paged list of that user's feed items. launch passes the follower through the intent, and
 * initData reads it back and binds the header, so the header views and adapter made in initView
 * must exist by then. The toggle sends an add or del request and flips follower.follow_status only
 * on a success reply; the back button returns the follower under EXTRA_FOLLOWER with
 * RESULT_FOLLOWER_CHANGED.
 */
package com.peltebex.ewedqq.settings.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.cwedqq.community.ui.adapter.FollowerHomeAdapter;
import com.peltebex.ewedqq.settings.ui.bean.FollowerCancelBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerListBean;
import com.peltebex.ewedqq.settings.ui.bean.FollowerReStartBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.data.local.prefs.UserInfoStore;
import com.peltebex.wedqq.amain.bean.MyPublishBean;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.special.ui.user.ui.UserAvatarHelper;
import com.peltebex.wedqq.ui.base.list.BaseListActivity;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MySettingFollowerHomePageActivity extends BaseListActivity {

	/**
	 * Result code the follow list checks to merge a returned follower.
	 */
	public static final int    RESULT_FOLLOWER_CHANGED = 200;
	/**
	 * Extra key used both for the launch intent and for the result sent back.
	 */
	public static final String EXTRA_FOLLOWER          = "user_follower";


	private static final String TAG_FOLLOW_RESTART  = "follow_restart";
	private static final String TAG_FOLLOW_CANCEL   = "follow_cancel";
	private static final String TAG_USER_PUBLISH    = "getuserpublish";

	private ImageView                   avatarView;
	private TextView                    nameView;
	private TextView                    statusView;
	/**
	 * Feed items shown by the adapter; its size is also the start offset for later pages.
	 */
	private List<MyPublishBean.Variable.MyPublishData> publishes = new ArrayList<>();

	private FollowerHomeAdapter      adapter;
	private FollowerListBean.Variable.UserFollower follower;
	private String                      followerUid;
	private DisplayImageOptions         imageOptions;
	private String                      memberUid;
	private String                      userHash;
	/**
	 * Set by any successful follow or unfollow reply; read when leaving.
	 */
	private boolean                     followChanged;

	/**
	 * The context is cast to Activity, so any other context throws ClassCastException; the result
	 * comes back under the given requestCode.
	 */
	public static void launch(Context context, FollowerListBean.Variable.UserFollower follower, int requestCode) {
		Intent intent = new Intent(context, MySettingFollowerHomePageActivity.class);
		intent.putExtra(EXTRA_FOLLOWER, follower);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_setting_follow_homepage);
	}

	@Override
	public void pullDownRefresh(int pageNum) {
		loadUserPublish(followerUid, pageNum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		// The header is added before setAdapter, as older Android releases reject addHeaderView
		// after an adapter is set.
		addHeaderView();
		adapter = new FollowerHomeAdapter(this, publishes);
		listView.setAdapter(adapter);
	}

	private void addHeaderView() {
		listView.addHeaderView(createHeaderView());
	}

	private View createHeaderView() {
		// Inflated with a null parent, so the root's layout_ attributes are not applied.
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_follower_homepage_header, null);
		avatarView = (RoundedImageView) headerView.findViewById(R.id.follower_avatar);
		nameView = (TextView) headerView.findViewById(R.id.follower_name);
		statusView = (TextView) headerView.findViewById(R.id.follower_status);
		// The status text works as the follow toggle handled in onClick.
		statusView.setOnClickListener(this);
		return headerView;
	}

	@Override
	public void initData() {
		// RGB_565 uses two bytes per pixel instead of four, dropping alpha.
		imageOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		memberUid = UserInfoStore.getString(this, "member_uid");
		userHash = UserAvatarHelper.getUserHash(this);
		// Expects the extra written by launch; without extras getExtras returns null and this line
		// throws.
		follower = (FollowerListBean.Variable.UserFollower) getIntent().getExtras().getSerializable(EXTRA_FOLLOWER);
		bindFollower(follower);
	}

	private void bindFollower(FollowerListBean.Variable.UserFollower follower) {
		UserAvatarHelper.displayAvatar(follower.uid, follower.avatar, memberUid, userHash, avatarView, imageOptions);
		// An empty username leaves the name view as the layout set it.
		if (!TextUtils.isEmpty(follower.username)) {
			nameView.setText(follower.username);
		}
		followerUid = follower.uid;
		updateFollowStatus(follower.follow_status);
		adapter.setAuthor(follower.username, follower.uid, follower.avatar);
	}

	private void updateFollowStatus(boolean followStatus) {
		// Writes into the shared follower object, which is what the back button returns.
		follower.follow_status = followStatus;
		statusView.setSelected(followStatus);
		// Selected state and label follow the flag together.
		if (followStatus) {
			statusView.setText("已关注");
		} else {
			statusView.setText("+ 关注");
		}
	}

	public void followUser() {
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("op", "add");
		String formhash = PrefsHelper.getString(this, "formhash");
		if (!TextUtils.isEmpty(formhash)) {
			params.put("hash", formhash);
		}
		params.put("fuid", followerUid);
		RequestManager.getInstance(this).request(TAG_FOLLOW_RESTART, params, ConfigData.groupUrl, true, FollowerReStartBean.class, this);
	}

	public void unfollowUser() {
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("op", "del");
		String formhash = PrefsHelper.getString(this, "formhash");
		if (!TextUtils.isEmpty(formhash)) {
			params.put("hash", formhash);
		}
		params.put("fuid", followerUid);
		RequestManager.getInstance(this).request(TAG_FOLLOW_CANCEL, params, ConfigData.groupUrl, true, FollowerCancelBean.class, this);

	}

	private void loadUserPublish(String uid, int page) {
		RequestParams params = new RequestParams();
		params.put("module", "follow");
		params.put("version", "4");
		params.put("do", "feeds");
		// the offset is the number of items already loaded; page 1 starts from the beginning
		if (page > 1 && publishes != null && publishes.size() > 0) {
			// With 20 items loaded, a page-2 request sends start=20; a page-1 refresh sends 0
			// however many are loaded.
			params.put("start", publishes.size());
		} else {
			params.put("start", 0);
		}
		params.put("uid", uid);
		RequestManager.getInstance(this).request(TAG_USER_PUBLISH, params, ConfigData.groupUrl, MyPublishBean.class, this);
	}

	@Override
	public void onRequestResult(String tag, int totalPages, String rawData, Object object) {
		super.onRequestResult(tag, totalPages, rawData, object);
		if (object != null) {
			if (tag.equals(TAG_FOLLOW_RESTART)) {
				FollowerReStartBean bean = (FollowerReStartBean) object;
				if (bean.Message != null) {
					// Success is only the exact follow_add_succeed value; other values show
					// messagestr and a missing Message shows a fixed error text.
					if (bean.Message.messageval.equals("follow_add_succeed")) {
						followChanged = true;
						updateFollowStatus(true);
					} else {
						ToastUtil.show(MySettingFollowerHomePageActivity.this, bean.Message.messagestr);
					}
				} else {
					ToastUtil.show(MySettingFollowerHomePageActivity.this, "参数有误");
				}
			} else if (tag.equals(TAG_FOLLOW_CANCEL)) {
				FollowerCancelBean bean = (FollowerCancelBean) object;
				if (bean.Message != null) {
					// Same rule for unfollow, with follow_cancel_succeed.
					if (bean.Message.messageval.equals("follow_cancel_succeed")) {
						followChanged = true;
						updateFollowStatus(false);
					} else {
						ToastUtil.show(MySettingFollowerHomePageActivity.this, bean.Message.messagestr);
					}
				} else {
					ToastUtil.show(MySettingFollowerHomePageActivity.this, "参数有误");
				}
			} else if (tag.equals(TAG_USER_PUBLISH)) {
				MyPublishBean bean = (MyPublishBean) object;
				// A reply without Variables or a thread list is ignored, leaving the list and
				// load-more state as they were.
				if (bean.Variables != null && bean.Variables.forum_threadlist != null) {
					handlePublishList(bean.Variables.forum_threadlist);
				}
			}
		}
	}

	private void handlePublishList(List<MyPublishBean.Variable.MyPublishData> forum_threadlist) {
		// A refresh on page 1 requests from the start and replaces the current list.
		if (currentPage == 1) {
			publishes.clear();
			onFirstPageLoaded();
		}
		// Load-more stays on only for a full page, so with pageSize 10 a reply of 10 items enables
		// it and 6 disables it.
		if (forum_threadlist != null && forum_threadlist.size() >= pageSize) {
			setLoadMoreEnabled(true);
		} else {
			setLoadMoreEnabled(false);
		}
		if (forum_threadlist != null && forum_threadlist.size() > 0) {
			publishes.addAll(forum_threadlist);
		}
		// Notified even for an empty page, so a cleared first page shows as empty.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_back:
				// hand the follow state back to the list screen
				if (followChanged || !follower.follow_status) {
					// The result is also set when the user is not followed, even without a change;
					// when still followed and unchanged, no result is set and the caller gets the
					// default canceled result.
					Intent data = new Intent();
					data.putExtra(EXTRA_FOLLOWER, follower);
					setResult(RESULT_FOLLOWER_CHANGED, data);
				}
				finish();
				break;
			case R.id.follower_status:
				// The choice uses the current flag, which changes only on a success reply, so taps
				// before a reply send the same request again.
				if (follower.follow_status) {
					unfollowUser();
				} else {
					followUser();
				}
				break;
		}
	}

}
