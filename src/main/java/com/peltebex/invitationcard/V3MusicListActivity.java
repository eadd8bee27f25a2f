/*
 * Lets the user pick background music for an invitation card and saves the choice to the server,
 * previewing tracks through a bound playback service. setView binds V3MusicService and keeps its
 * binder once connected. Tapping a track records its id and plays its URL through the binder by
 * way of a Handler message. The loaded list marks the current track. The top-bar save button sends
 * the chosen id, broadcasts the change and closes the screen. Playback is paused in onPause, and
 * the service is released, unbound and stopped in onDestroy.
 */
package com.peltebex.invitationcard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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

import com.peltebex.app.R;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.wedqq.other.adapter.MusicAdapter;
import com.peltebex.invitationcard.bean.MusicBean;
import com.peltebex.wedqq.invitationcard.bean.MusicBeanDataList;
import com.peltebex.wedqq.common.BroadcastManager;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.baserooter.manager.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpRequest;
import util.ListUtils;

/**
 * 音乐列表界面
 *
 */
public class V3MusicListActivity extends HaloBaseHttpAppActivity {
    /**
     * Intent extra keys set in start and read back in initData.
     */
    private static final String musicIdKey = "music_id";
    private static final String invitationIdKey = "invitation_id";

    private static final String musicListRequestTag = "request_music_list_data";
    private static final String chooseMusicRequestTag = "request_choose_music";

    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    private List<MusicBeanDataList> musicList = new ArrayList<>();
    /**
     * Set in onServiceConnected and cleared on disconnect. Binding finishes asynchronously, so
     * every playback call checks it for null.
     */
    private V3MusicService.MusicBinder musicBinder;
    private ServiceConnection serviceConnection;
    private String invitationId;
    private String musicId;
    /**
     * Holds the URL of the last tapped track that had a non-empty URL; the Handler reads it when
     * the play message arrives.
     */
    private String musicUrl;

    private void bindMusicService() {
        Intent intent = new Intent(V3MusicListActivity.this, V3MusicService.class);
        // The service is both started and bound, so unbinding alone leaves it running;
        // unbindMusicService therefore also calls stopService.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void start(Activity activity, String invitationId, String musicId) {
        Intent intent = new Intent(activity, V3MusicListActivity.class);
        intent.putExtra(invitationIdKey, invitationId);
        intent.putExtra(musicIdKey, musicId);
        activity.startActivity(intent);
        // Slides the new screen in from the right.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    private static final int playMessageWhat = 0;
    /**
     * Created on the activity's thread, so playback requests go through its message queue and run
     * after the current click handler returns.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case playMessageWhat:
                    playMusic(musicUrl);
                    break;
            }
        }
    };

    private void playMusic(String musicPlayUrl) {
        // music_url
        if (musicBinder != null && !TextUtils.isDigitsOnly(musicPlayUrl)) {
            musicBinder.playMusic(musicPlayUrl);
        }
    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否刷新
     */
    private void requestMusicList(boolean isRefresh) {
        // Always requests the first page with up to 100 tracks, so the list never holds more than
        // 100 entries.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "1")
                .add("per_page", "100")
                .build();
        // HttpRequest interprets the numeric codes; the response arrives in onRequestSuccess under
        // musicListRequestTag.
        HttpRequest.with(this).requestList(
                2001,
                4001,
                3002,
                5004,
                musicListRequestTag, entity, ApiConfig.MUSIC_LIST, MusicBean.class,
                this);
    }

    /**
     * 选择音乐
     */
    private void chooseMusic(boolean isBind, String inviteId, String musicId) {
        // Disables save until the server answers, so repeated taps cannot send a second request.
        // Every answer, success or failure, enables it again.
        mTopBarRightTitle.setEnabled(false);
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("invite_id", inviteId)
                .add("music_id", musicId)
                .build();
        HttpRequest.with(this).request(
                2003,
                4001,
                chooseMusicRequestTag, entity, ApiConfig.CHOOSE_MUSIC, BaseHaloBean.class,
                this);
    }

    private void setAdapterListener() {
        adapter.setOnMusicSelectListener(new MusicAdapter.OnMusicSelectListener() {
            @Override
            public void onMusicSelected(MusicBeanDataList music) {
                if (music != null) {
                    if (!TextUtils.isEmpty(music.id)) {
                        // An item without an id leaves the earlier musicId in place.
                        musicId = music.id;
                    }
                    if (!TextUtils.isEmpty(music.music_url)) {
                        musicUrl = music.music_url;
                        // Plays through the Handler. A tap on the track the service already
                        // prepared toggles pause in the service.
                        handler.sendEmptyMessage(playMessageWhat);
                    } else {
                        // A track with no URL pauses whatever is playing instead.
                        toggleMusic(true);
                    }
                }
            }
        });
    }

    /**
     * 暂停与播放
     */
    private void toggleMusic(boolean isChanged) {
        // With true the binder only pauses, and with false it toggles between play and pause.
        // Before the service connects, the call does nothing.
        if (musicBinder != null) {
            musicBinder.togglePlayback(isChanged);
        }
    }

    /**
     * 取消绑定播放服务
     */
    private void unbindMusicService() {
        // The player is released only while the binder is set. The connection is always unbound and
        // the started service stopped.
        if (musicBinder != null) {
            musicBinder.releasePlayer();
        }
        unbindService(serviceConnection);
        stopService(new Intent(this, V3MusicService.class));
    }

    @Override
    public void initData() {
        super.initData();
        mTopBarCenterTitle.setText("添加音乐");
        mTopBarRightTitle.setText(getResources().getString(R.string.save));
        // invitationId is the card being edited. musicId starts as the card's current track and is
        // overwritten by taps or by the list load.
        invitationId = getIntent().getStringExtra(invitationIdKey);
        musicId = getIntent().getStringExtra(musicIdKey);
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(com.peltebex.wedqq.R.id.mRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same musicList instance that onRequestSuccess clears and refills.
        adapter = new MusicAdapter(this, musicList, recyclerView);
        recyclerView.setAdapter(adapter);
        setAdapterListener();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                // Save sends the current musicId for this invitation while a progress dialog
                // covers the screen.
                showProgressDialog("正在更换请柬音乐");
                chooseMusic(true, invitationId, musicId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases playback before super.onDestroy, while the service connection is still valid.
        unbindMusicService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses playback whenever the screen leaves the foreground; nothing here resumes it.
        super.onPause();
        //暂停播放音乐
        toggleMusic(true);
    }

    @Override
    public void onRequestFailed(String requestCode, int code, String msg, BaseHaloBean bean) {
        // Any failed request closes the progress dialog and re-enables save.
        super.onRequestFailed(requestCode, code, msg, bean);
        hideProgressDialog();
        mTopBarRightTitle.setEnabled(true);
    }

    @Override
    public void onRequestSuccess(String requestCode, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(requestCode, code, msg, bean);
        if (musicListRequestTag.equals(requestCode)) {
            //音乐列表数据获取成功、
            MusicBean response = (MusicBean) bean;
            if ("1".equals(response.iRet)) {
                // An empty or missing list leaves the current list untouched.
                if (response.data != null && ListUtils.getSize(response.data.list) > 0) {
                    List<String> listID = new ArrayList<>();
                    musicList.clear();
                    for (int i = 0; i < response.data.list.size(); i++) {
                        listID.add(response.data.list.get(i).id);
                        // Marks the track whose id matches musicId. If none matches, the first
                        // track is marked and chosen instead.
                        if (TextUtils.equals(musicId, response.data.list.get(i).id)) {
                            response.data.list.get(i).isSelected = true;
                        }
                    }
                    // Example: musicId "9" with loaded ids "3" and "5" marks track "3" and sets
                    // musicId to "3".
                    if (!listID.contains(musicId)) {
                        response.data.list.get(0).isSelected = true;
                        musicId = response.data.list.get(0).id;
                    }
                    musicList.addAll(response.data.list);
                    // musicList is cleared and refilled in place, then handed to the adapter
                    // again.
                    adapter.setData(musicList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.show(V3MusicListActivity.this, response.info);
            }
        } else if (chooseMusicRequestTag.equals(requestCode)) {
            //选择音乐结果
            if ("1".equals(bean.iRet)) {
                //音乐设置成功
                mTopBarRightTitle.setEnabled(true);
                // Sends the last clicked id, or, if no item with an id was clicked, the id of the
                // track marked when the list loaded.
                BroadcastManager.getInstance().sendBroadcast(V3MusicListActivity.this, "refresh_music_id", (Object) musicId);
                //刷新请柬信息页面
                BroadcastManager.getInstance().sendBroadcast(V3MusicListActivity.this, "invitation_card_page_info_is_changed");
                //过一会儿关掉dialog并finish
                Handler dismissHandler = new Handler();
                // Waits 800 ms before hiding the dialog, showing the toast and finishing; both
                // broadcasts have already been sent by then.
                dismissHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        ToastUtil.show(V3MusicListActivity.this, "音乐更换成功");
                        finish();
                    }
                }, 800);
            } else {
                hideProgressDialog();
                mTopBarRightTitle.setEnabled(true);
                ToastUtil.show(V3MusicListActivity.this, bean.info);
            }
        }
    }

    @Override
    public void requestNetData() {
        super.requestNetData();
        // Loads the track list when the base class asks for network data.
        requestMusicList(false);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.wedqq.R.layout.activity_music_list);
        // Sends save clicks to onClick.
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // The connection must be created before bindMusicService passes it to bindService.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                musicBinder = (V3MusicService.MusicBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicBinder = null;
            }
        };
        bindMusicService();
    }


}
