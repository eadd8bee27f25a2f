/*
 * Shows the music list for an invitation card, previews a track when it is tapped and saves the
 * chosen track to the server. initLayout starts and binds MusicService, and all playback goes
 * through the binder it hands back; until it connects, play and pause requests are dropped. The
 * list comes from one cached request, and the track matching the passed music id is marked as
 * selected. Tapping save sends that id with the invitation id, broadcasts it on success and closes
 * the page after a short delay.
 */
package com.peltebex.wedqq.invitationcard.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.manager.ApiUrls;
import com.peltebex.wedqq.invitationcard.bean.MusicBean;
import com.peltebex.wedqq.invitationcard.bean.MusicBeanDataList;
import com.peltebex.wedqq.other.adapter.MusicAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ListUtils;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;

/**
 * 选择音乐页面
 */
public class MusicListActivity extends BaseActivity {

	private static final String MUSIC_LIST_REQUEST_TAG = "request_music_list_data";
	private static final String CHOOSE_MUSIC_REQUEST_TAG = "request_choose_music";
	private static final String INVITATION_ID_KEY = "invitation_id";
	private static final String MUSIC_ID_KEY = "music_id";
	public static final String CHOOSE_MUSIC_ID_KEY = "choose_music_id";
	private static final int REQUEST_CODE = 0;

	/**
	 * Id of the track to save. It starts as the passed id, is replaced by the first track when the
	 * list lacks it, and follows each tap on a track that has an id.
	 */
	private String musicId;
	private String invitationId;

	private RecyclerView recyclerView;
	private ServiceConnection serviceConnection;
	private MusicService.MusicBinder musicBinder;
	private MusicAdapter musicAdapter;
	private List<MusicBeanDataList> musicList = new ArrayList<>();

	/**
	 * Started without a request code; the saved id reaches other screens through the
	 * refresh_music_id broadcast.
	 */
	public static void start(Activity context, String invitationId,
			String musicId) {
		Intent intent = new Intent(context, MusicListActivity.class);
		intent.putExtra(INVITATION_ID_KEY, invitationId);
		intent.putExtra(MUSIC_ID_KEY, musicId);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.right_slide_in,
				R.anim.left_slide_out);
	}

	private void loadMusicList(boolean isShowLoadingDialog) {
		// Asks for page 1 with up to 100 entries, so tracks beyond the first 100 are not listed;
		// the reply comes back to onSuccess under MUSIC_LIST_REQUEST_TAG.
		HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page",
				"1").add("per_page", "100").build();
		HttpRequest
				.getInstance(this)
				.requestWithCache(2001, 4001, 3002, 5004,
						MUSIC_LIST_REQUEST_TAG, entity,
						ApiUrls.URL_MUSIC_LIST, MusicBean.class,
						this);
	}

	private String musicUrl;

	private void chooseMusic(boolean isShowLoadingDialog,
			String masterCardId, String musicId) {
		// The save button stays disabled until onSuccess or onFailure enables it again, which
		// blocks a second request while one is pending.
		topBarRightTitle.setEnabled(false);
		HLRequestParamsEntity entity = new HLRequestParamsEntity().add(
				"music_id", musicId).addUrlPart("invitation_id", masterCardId)
				.addUrlPart("music/add").build();
		HttpRequest
				.getInstance(this)
				.request(2001, 4001, CHOOSE_MUSIC_REQUEST_TAG,
						entity, ApiUrls.URL_INVITATION, BaseHaloBean.class,
						this);
	}

	private void playMusic(String maushUrl) {
		// Nothing plays before the service is bound, and a value made only of digits, such as
		// "42", is not treated as a URL.
		if (musicBinder != null && !TextUtils.isDigitsOnly(maushUrl)) {
			musicBinder.play(maushUrl);
		}
	}

	private void setMusicPaused(boolean isPaused) {
		if (musicBinder != null) {
			musicBinder.setPaused(isPaused);
		}
	}

	/**
	 * Playback goes through message 0 on this handler, which reads musicUrl when the message is
	 * handled, so the most recently tapped URL is the one played.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					playMusic(musicUrl);
					break;
			}
		}
	};

	private void startMusicService() {
		// The service is both started and bound, so it keeps running until stopService in
		// stopMusicService; the binder arrives later through serviceConnection.
		Intent intent = new Intent(MusicListActivity.this, MusicService.class);
		startService(intent);
		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	}

	private void setAdapterListener() {
		musicAdapter
				.setOnMusicSelectListener(new MusicAdapter.OnMusicSelectListener() {
					@Override
					public void onMusicSelected(MusicBeanDataList bean) {
						// Tapping the track already playing passes the same URL again, which
						// MusicService treats as a play or pause toggle; a track with no URL
						// pauses the player.
						if (bean != null) {
							if (!TextUtils.isEmpty(bean.id)) {
								musicId = bean.id;
							}
							if (!TextUtils.isEmpty(bean.music_url)) {
								musicUrl = bean.music_url;
								handler.sendEmptyMessage(0);
							} else {
								setMusicPaused(true);
							}
						}
					}
				});
	}

	private void stopMusicService() {
		// The player is stopped only while the binder is set. The connection is always unbound and
		// the started service stopped.
		if (musicBinder != null) {
			musicBinder.stopPlayer();
		}
		unbindService(serviceConnection);
		stopService(new Intent(this, MusicService.class));
	}

	@Override
	public void onInitViews() {
		super.onInitViews();
		// Needs the layout set in initLayout to find the RecyclerView; the adapter gets musicList,
		// which onSuccess later refills.
		recyclerView = (RecyclerView) findViewById(R.id.mRecyclerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		musicAdapter = new MusicAdapter(this, musicList, recyclerView);
		recyclerView.setAdapter(musicAdapter);
		setAdapterListener();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		findViewById(R.id.topBarRightTitle).setOnClickListener(this);
		// The connection must exist before startMusicService binds with it and before
		// stopMusicService unbinds with it.
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName componentName,
					IBinder iBinder) {
				musicBinder = (MusicService.MusicBinder) iBinder;
			}

			@Override
			public void onServiceDisconnected(ComponentName componentName) {
				musicBinder = null;
			}
		};

		startMusicService();
	}

	@Override
	public void onSuccess(String tag, int statusCode, String message,
			final BaseHaloBean result) {
		super.onSuccess(tag, statusCode, message, result);
		if (MUSIC_LIST_REQUEST_TAG.equals(tag)) {
			MusicBean bean = (MusicBean) result;
			if ("1".equals(bean.iRet)) {
				if (bean.data != null && ListUtils.getSize(bean.data.list) > 0) {
					List<String> list = new ArrayList<>();
					musicList.clear();
					// For example, with musicId "7" and ids "3" and "5", nothing is marked in the
					// loop, so "3" is marked and becomes musicId.
					for (int i = 0; i < bean.data.list.size(); i++) {
						list.add(bean.data.list.get(i).id);
						if (TextUtils.equals(musicId, bean.data.list.get(i).id)) {
							bean.data.list.get(i).isSelected = true;
						}
					}
					// If the current id is not in the list, the first track is preselected and chosen.
					if (!list.contains(musicId)) {
						bean.data.list.get(0).isSelected = true;
						musicId = bean.data.list.get(0).id;
					}
					musicList.addAll(bean.data.list);
					musicAdapter.setData(musicList);
					musicAdapter.notifyDataSetChanged();
				}
			} else {
				me.nereo.multi_image_selector.c.c.a(this, bean.info);
			}
		} else if (CHOOSE_MUSIC_REQUEST_TAG.equals(tag)) {
			// On success the save button is enabled again and the chosen id is broadcast; 800 ms
			// later the loading dialog is hidden and the page closes.
			if ("1".equals(result.iRet)) {
				topBarRightTitle.setEnabled(true);
				BroadcastManager.getInstance().sendBroadcast(
						MusicListActivity.this,
						"refresh_music_id",
						musicId);

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						hideLoadingDialog();
						me.nereo.multi_image_selector.c.c.a(
								MusicListActivity.this, result.info);
						MusicListActivity.this.finish();
					}
				}, 800);

			} else {
				hideLoadingDialog();
				topBarRightTitle.setEnabled(true);
				me.nereo.multi_image_selector.c.c.a(this, result.info);
			}

		}
	}

	@Override
	public void onFailure(String tag, int errorType, String message,
			BaseHaloBean baseHaloBean) {
		// Runs for both requests, so a failed list load also hides the dialog and enables the save
		// button.
		super.onFailure(tag, errorType, message, baseHaloBean);
		hideLoadingDialog();
		topBarRightTitle.setEnabled(true);
	}

	@Override
	public void initData() {
		super.initData();
		topBarCenterTitle.setText("选择音乐");
		topBarRightTitle.setText(this.getResources().getString(R.string.save));
		invitationId = getIntent().getStringExtra(INVITATION_ID_KEY);
		musicId = getIntent().getStringExtra(MUSIC_ID_KEY);
	}

	@Override
	public void loadData() {
		super.loadData();
		loadMusicList(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.topBarRightTitle:
				showLoadingDialog("正在设置音乐。。。");
				chooseMusic(true, invitationId, musicId);

				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The player is stopped and the service unbound before the base class tears the activity
		// down.
		stopMusicService();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the page pauses the preview, and it does not resume on return until a track is
		// tapped again.
		setMusicPaused(true);
	}
}
