/*
 * Shows a team's videos from teamInfo.spal and lets the user add or delete them. Adding goes
 * through TeamPracticeVideoAddAct, and its result 51 appends the returned VideoData. Deleting
 * starts from a message the list adapter sends, posts a delete tagged with the product id, and
 * removes the row once the server confirms. The overridden finish returns the possibly changed
 * teamInfo with result code 53.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltebex.awedqq.home.ui.shop.bean.TeamInfoBean;
import com.peltebex.awedqq.home.ui.shop.bean.VideoData;
import com.peltebex.ewedqq.shop.ui.adapter.VideoListAdapter;
import com.peltebex.ewedqq.shop.ui.bean.ShopResultBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.net.request.RequestManager;
import com.peltebex.wedqq.common.ConfigData;
import com.peltebex.app.util.ToastUtil;

import java.util.ArrayList;

public class TeamPracticeVideoAct extends BaseActivity {
	/**
	 * Result code the add screen sends back with a new video.
	 */
	public static final int RESULT_VIDEO_ADDED = 51;
	/**
	 * Message what that asks for a row's deletion, with the row index in arg1.
	 */
	public static final int RESULT_VIDEO_DELETE = 52;
	private TeamInfoBean teamInfo;
	private String teamId;
	private ListView listView;
	private VideoListAdapter adapter;
	/**
	 * Set when a delete starts; the reply finds its row by the product id in the request tag.
	 */
	private int deletePosition;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_team_practice_case);
	}

	@Override
	public void initView() {
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lvSuits);
		findViewById(R.id.btnNew).setOnClickListener(this);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void initData() {
		teamId = getIntent().getStringExtra("teamId");
		teamInfo = (TeamInfoBean) getIntent().getSerializableExtra("teamInfo");
		// A team with no video list gets an empty one, so adds have a list to append to.
		if (teamInfo != null && teamInfo.spal == null) {
			teamInfo.spal = new ArrayList<VideoData>();
		}
		if (teamInfo != null && teamInfo.spal != null) {
			// With no teamInfo the adapter stays null, and later result handlers that use it
			// would throw.
			adapter = new VideoListAdapter(this, teamInfo.spal, deleteHandler);
			listView.setAdapter(adapter);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler deleteHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == RESULT_VIDEO_DELETE) {
				deletePosition = msg.arg1;
				String id = teamInfo.spal.get(deletePosition).product_id;
				// A row with no product id sends no request.
				if (!TextUtils.isEmpty(id)) {
					deleteProduct(id);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.btnNew:
			startAddVideo();
			break;
		}
	}

	private void deleteProduct(String productId) {
		String url = ConfigData.url + "?app=store&act=teaprodel&id=" + productId;
		// The id is added to the tag, so id 42 gives "teaprodel:42" and each reply names its own
		// row even when several deletes overlap.
		RequestManager.getInstance(this).post("teaprodel:" + productId, null, url, true, ShopResultBean.class, this);
	}

	private void startAddVideo() {
		Intent intent = new Intent(this, TeamPracticeVideoAddAct.class);
		intent.putExtra("teamId", teamId);
		startActivityForResult(intent, 20);
	}

	@Override
	public void onHttpResult(String requestCode, int stateCode, String desc, Object object) {
		if (object == null) {
			return;
		} else if (requestCode.startsWith("teaprodel:")) {
			ShopResultBean bean = (ShopResultBean) object;
			if (bean.ret) {
				// The row is removed only after the server confirms, the one whose product id
				// the request tag carries.
				String deletedId = requestCode.substring("teaprodel:".length());
				// Searches by id rather than by index, so rows added or removed in the meantime do
				// not change the target; only the first match is removed.
				for (int i = 0; i < teamInfo.spal.size(); i++) {
					if (deletedId.equals(teamInfo.spal.get(i).product_id)) {
						teamInfo.spal.remove(i);
						break;
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.show(TeamPracticeVideoAct.this, bean.msg);
			}
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Intent intent = new Intent(TeamPracticeVideoAct.this, TeamPracticeVideoEnsureAct.class);
			intent.putExtra("VideoData", teamInfo.spal.get(position));
			// Opens the detail screen for that video without waiting for a result.
			startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code; only 51 changes the list, and a missing intent leaves the
		// list as it was.
		switch (resultCode) {
		case RESULT_VIDEO_ADDED:
			if (data == null) {
				return;
			}
			VideoData videoData = (VideoData) data.getExtras().getSerializable("videoData");
			teamInfo.spal.add(videoData);
			adapter.notifyDataSetChanged();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		// Back from the top bar and the back key both come here, so the caller receives teamInfo
		// with result 53 either way.
		Intent intent = new Intent();
		intent.putExtra("teamInfo", teamInfo);
		setResult(53, intent);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is handled by finish() and consumed; repeats and other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
