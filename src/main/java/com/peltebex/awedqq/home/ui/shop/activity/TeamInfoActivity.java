/*
 * Shows a team's detail page. initData reads extra_id and the list position, then requests
 * "teaminfo" with this activity as the callback. onResponse stores the returned bean and binds the
 * header, shop info, picture and video cases, preferentials and comments; it also switches to the
 * booking button when yykd has entries. Publishing a comment returns through onActivityResult,
 * which bumps the local count and re-requests the first comment page. Most actions read
 * teamInfoBean, so they do nothing until it has loaded. Back and the top-bar back return the team
 * and its collected state through finishWithResult.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.peltebex.awedqq.home.ui.base.activity.BaseActivity;
import com.peltebex.awedqq.home.ui.base.view.DiscoveryShopInfoView;
import com.peltebex.awedqq.home.ui.common.activity.CommentsMoreListActivity;
import com.peltebex.awedqq.home.ui.common.activity.CommentsPublishActivity;
import com.peltebex.awedqq.home.ui.common.activity.OrderShopActivity;
import com.peltebex.awedqq.home.ui.common.activity.ScheduleQueryActivity;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryCommentView;
import com.peltebex.awedqq.home.ui.common.view.DiscoveryPreferentialView;
import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBeanNew;
import com.peltebex.awedqq.home.ui.shop.view.DiscoveryPictureCaseView;
import com.peltebex.awedqq.home.ui.shop.view.DiscoveryVideoCaseView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.local.prefs.PrefsHelper;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.wedqq.common.ImagePxUtil;
import com.peltebex.wedqq.common.MyImageLoader;
import com.peltebex.wedqq.common.bill.util.ParseUtils;
import com.peltebex.wedqq.common.bill.view.bean.CommentListBean;
import com.peltebex.wedqq.special.ui.dialog.ShareDialog;
import com.peltebex.wedqq.special.ui.easemob.chatui.activity.ChatActivity;
import com.peltebex.wedqq.common.LoginChecker;
import com.loopj.android.http.RequestParams;

/**
 * 首页——团队
 */
public class TeamInfoActivity extends BaseActivity {

	/**
	 * start() omits info_position, so position falls back to 0. startForResult adds it and uses
	 * request code 0, so the caller gets the result set on exit.
	 */
	public static void start(Context context, String extraId) {
		Intent intent = new Intent(context, TeamInfoActivity.class);
		intent.putExtra("extra_id", extraId);
		context.startActivity(intent);
	}

	public static void startForResult(Activity context, String extraId, int position) {
		Intent intent = new Intent(context, TeamInfoActivity.class);
		intent.putExtra("extra_id", extraId);
		intent.putExtra("info_position", position);
		context.startActivityForResult(intent, 0);
	}

	/**
	 * Sent as the "type" value with comment, share, collect and schedule requests for this screen.
	 */
	private static final String teamType = "team";
	private TeamInfoBeanNew teamInfoBean;

	//作品案例
	private DiscoveryPictureCaseView pictureCaseView;
	private DiscoveryVideoCaseView videoCaseView;

	private DiscoveryPreferentialView preferentialView;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_discovery_team_info_new);
	}

	@Override
	protected void initHeader() {
		// headerView and footerView must be inflated here before initViews runs, because initViews
		// looks up the case and preferential views inside footerView.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_team_info_header, null);
	}

	@Override
	protected void initFooter() {
		footerView = LayoutInflater.from(this).inflate(R.layout.layout_discovery_team_info_footer, null);
	}

	@Override
	public void initViews() {
		super.initViews();

		pictureCaseView = (DiscoveryPictureCaseView) footerView.findViewById(R.id.discovery_picture_case);
		videoCaseView = (DiscoveryVideoCaseView) footerView.findViewById(R.id.discovery_video_case);

		preferentialView = (DiscoveryPreferentialView) footerView.findViewById(R.id.discovery_preferential);
	}

	@Override
	protected void initListeners() {
		super.initListeners();

		findViewById(R.id.btn_discovery_shop_check_date).setOnClickListener(this);

		shopInfoView.setOnShopInfoListener(new DiscoveryShopInfoView.ShopInfoListener() {
			@Override
			public void onAddressClick() {
			}

			@Override
			public void onDescriptionClick() {
				// The description screen opens only after the team data has arrived.
				if (teamInfoBean == null || teamInfoBean.team == null)
					return;
				//商家简介
				TeamInfoDescActivity.start(TeamInfoActivity.this, teamInfoBean.team);
			}

			@Override
			public void onCommentClick() {
				// commentCount includes local increments made after publishing, so the list screen
				// gets the current count as a string.
				CommentsMoreListActivity.start(TeamInfoActivity.this, extraId, teamType, "" + commentCount);
			}
		});

		commentView.setCommentsListener(new DiscoveryCommentView.CommentActionListener() {

			@Override
			public void onNoCommentClick() {
				// Request code 100 is matched in onActivityResult to refresh comments after a
				// post.
				Intent intent = new Intent(TeamInfoActivity.this, CommentsPublishActivity.class);
				intent.putExtra("extra_id", extraId);
				intent.putExtra("type", teamType);
				startActivityForResult(intent, 100);
			}

			@Override
			public void onCommentsClick() {
				CommentsMoreListActivity.start(TeamInfoActivity.this, extraId, teamType, "" + commentCount);
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		extraId = getIntent().getStringExtra("extra_id");
		position = getIntent().getIntExtra("info_position", 0);

		String uid = PrefsHelper.getString(this, "member_uid");
		// With no team id, no request is made and the screen keeps its empty layout.
		if (!TextUtils.isEmpty(extraId)) {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("team", extraId);
			params.put("act", "teaminfo");
			RequestManager.getInstance(this).request("teaminfo", params, TeamInfoBeanNew.class, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on requestCode. Only a non-cancelled return from the publish screen counts as a
		// new comment: the count is raised locally, then page "1" of the comment list is fetched
		// again.
		switch (requestCode) {
		case 100://发表点评
			if (!TextUtils.isEmpty(extraId) && resultCode != RESULT_CANCELED) {
				commentCount++;
				RequestParams paramsComment = new RequestParams();
				paramsComment.put("id", extraId);
				paramsComment.put("type", teamType);
				paramsComment.put("act", "commentlist");
				paramsComment.put("page", "1");
				// onResponse below handles only "teaminfo". Any other url, including
				// "commentlist", is left to super.onResponse.
				RequestManager.getInstance(this).request("commentlist", paramsComment, CommentListBean.class, this);
			}
			break;
		}
	}

	@Override
	public void onResponse(String url, int status, String failMsg, Object info) {
		super.onResponse(url, status, failMsg, info);

		// A null payload returns early, before hideLoading is reached.
		if (info == null) {
			return;
		}

		if (url.equals("teaminfo")) {
			teamInfoBean = (TeamInfoBeanNew) info;
			if (teamInfoBean != null && teamInfoBean.ret) {

				bindData(teamInfoBean);

				// A non-zero collected flag means the user already follows this team, and the
				// count string is parsed with ParseUtils.
				collected = teamInfoBean.team.collected != 0 ? true : false;
				collectCount = ParseUtils.parseInt(teamInfoBean.team.collects);
				showCollectCount(collectCount);
			} else {
				// When ret is false, the server's msg is shown as a toast.
				Toast.makeText(this, teamInfoBean.msg, Toast.LENGTH_SHORT).show();
			}
			hideLoading();
		}
	}

	private void bindData(TeamInfoBeanNew teamInfoBean) {
		// A non-empty yykd list replaces the check-date button with the booking button.
		if (teamInfoBean.yykd != null && teamInfoBean.yykd.size() > 0) {
			findViewById(R.id.btn_discovery_shop_check_date).setVisibility(View.GONE);
			findViewById(R.id.btn_discovery_order).setVisibility(View.VISIBLE);
		}

		// Reads the field rather than the parameter; both are the same object, because onResponse
		// assigns the field before calling this.
		TeamInfoBeanNew.TeamInfo teamInfo = this.teamInfoBean.team;

		// Kept for the schedule query launched from the check-date button.
		cateId = teamInfo.cate_id;

		setShopInfo(teamInfo);

		if (!TextUtils.isEmpty(teamInfo.team_name)) {
			titleView.setText(teamInfo.team_name);
		}

		// ImagePxUtil chooses the URL from top_image and top_image_m, and the result is shown in
		// topImageView.
		MyImageLoader.imageLoader.displayImage(ImagePxUtil.getScalePxImageUrl(teamInfo.top_image, teamInfo.top_image_m), topImageView, imageOptions);

		shopInfoView.bindShopInfo(teamInfo, teamInfo.team_name, "");

		//作品案例
		pictureCaseView.bindData("teamproduct", "team", teamInfo.team_id, teamInfo.team_name, teamInfo.jxal_num, teamInfoBean.jxal);
		// Both case views load with the same "teamproduct"/"team" pair and team_id, differing only
		// in count and list (jxal for pictures, spal for videos).
		videoCaseView.bindData("teamproduct", "team", teamInfo.team_id, teamInfo.team_name, teamInfo.spal_num, teamInfoBean.spal);

		//优惠特选
		preferentialView.bindPreferentials(teamInfo.team_id, teamInfo.yhtx_num, teamInfoBean.yhtx);

		//点评
		commentCount = ParseUtils.parseInt(teamInfo.comments);
		// commentCount is reset from the server's count on every team load, dropping earlier local
		// increments.
		commentView.showComments(teamInfoBean.commentlist, teamInfo.comments);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press returns the result; held-key repeats fall
		// straight to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (teamInfoBean != null)
				finishWithResult(teamInfoBean.team, collected);
			else
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.top_bar_back:
			if (teamInfoBean != null) {
				finishWithResult(teamInfoBean.team, collected);
			} else {
				finish();
			}
			break;

		case R.id.top_bar_share:
			if (teamInfoBean == null || teamInfoBean.team == null)
				break;
			recordShare(extraId, teamType);
			// Needs teamInfoBean to have loaded; sharing before the response arrives does nothing.
			setShareData(teamType, extraId, teamInfoBean.team.team_name, null, teamInfoBean.team.description, teamInfoBean.team.top_image, ConfigData.ShareTeamUrl);
			ShareDialog shareDialog = new ShareDialog(this, collected, new ShareDialog.CollectStatusListener() {
				@Override
				public void updateCollectStatus(boolean isCollected) {
				}
			}, this);
			Window dialogWindow = shareDialog.getWindow();
			// Anchors the share dialog to the bottom of the screen.
			dialogWindow.setGravity(Gravity.BOTTOM);
			dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画效果
			shareDialog.show();
			break;

		case R.id.top_bar_collect:
			// The collect button's selected state decides whether a tap cancels or adds the
			// follow.
			if (findViewById(R.id.top_bar_collect).isSelected())
				cancelCollect(extraId, teamType);
			else
				collect(extraId, teamType);
			break;

		case R.id.btn_discovery_private://私聊
			if (LoginChecker.isLoggedIn(this)) {
				if (teamInfoBean != null && teamInfoBean.team != null) {
					// rgrade "0" opens a service chat using the bean's service_id and the team's
					// region. Any other grade chats directly with the team's store_id.
					if (teamInfoBean.team.rgrade.equals("0")) {
						ChatActivity.startServiceChat(this, teamInfoBean.service_id, teamInfoBean.team.team_name, teamInfoBean.team.region_name);
					} else {
						ChatActivity.startChat(this, teamInfoBean.team.store_id);
					}
				}
			} else {
				// Users who are not logged in are sent to log in instead, with request code 0.
				LoginChecker.toLogin(this, 0);
			}
			break;

		case R.id.btn_discovery_order://预约款待
			// Requires a loaded bean with a yykd list, which is also the condition that made this
			// button visible.
			if (teamInfoBean != null && teamInfoBean.yykd != null)
				OrderShopActivity.start(this, teamInfoBean.team.team_name, "team", teamInfoBean.team.team_id, teamInfoBean.yykd);
			break;

		case R.id.btn_discovery_shop_check_date://预约查档期
			// Reads teamInfoBean.team, so it does nothing until the team response has arrived.
			if (teamInfoBean != null && teamInfoBean.team != null)
				ScheduleQueryActivity.start(this, "team", cateId, teamInfoBean.team.team_name, extraId);
			break;

		}
	}
}
