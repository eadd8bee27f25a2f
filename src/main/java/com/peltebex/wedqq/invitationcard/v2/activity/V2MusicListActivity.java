/*
 * Lists music tracks, plays a preview of the tapped track through a bound MusicService, and saves
 * the chosen track id for an invitation. initContentView creates the service connection and binds
 * the service, and loadData requests the track list. The reply marks the earlier choice as
 * selected, or the first track when that choice is absent. Tapping a track updates musicId and
 * plays its URL through a handler message. Save posts the choice, broadcasts the new id and closes
 * after 800 ms; onPause pauses playback, and onDestroy stops the player and unbinds and stops the
 * service.
 */
package com.peltebex.wedqq.invitationcard.v2.activity;

import android.annotation.SuppressLint;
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
import com.peltebex.wedqq.invitationcard.activity.MusicService;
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
 * 请帖音乐选择页面
 */

public class V2MusicListActivity extends BaseActivity {

    /**
     * onRequestSuccess compares its url argument against these tags to route each reply.
     */
    private static final String REQUEST_MUSIC_LIST = "request_music_list_data";
    private static final String REQUEST_CHOOSE_MUSIC = "request_choose_music";
    private static final String KEY_INVITATION_ID = "invitation_id";
    private static final String KEY_MUSIC_ID = "music_id";
    public static final String CHOOSE_MUSIC_ID = "choose_music_id";
    /**
     * The only message code handleMessage acts on.
     */
    private static final int MSG_PLAY_MUSIC = 00;

    private RecyclerView recyclerView;
    private MusicAdapter musicAdapter;
    private List<MusicBeanDataList> musicList = new ArrayList<>();

    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected delivers the binder and again after a disconnect, and every
     * use checks for null. A tap before binding finishes therefore plays nothing.
     */
    private MusicService.MusicBinder musicService;

    /**
     * Holds the last tapped track URL; the handler reads it when MSG_PLAY_MUSIC arrives.
     */
    private String musicUrl;
    private String invitationId;
    /**
     * Starts as the launch extra, then changes on each tap, or to the first track's id when the
     * list lacks it. chooseMusic sends this value.
     */
    private String musicId;//之前选中的音乐ID

    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_MUSIC:
                    playMusic(musicUrl);
                    break;
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives musicList itself, so clearing and refilling it in onRequestSuccess
        // updates what the adapter shows.
        musicAdapter = new MusicAdapter(this, musicList, recyclerView);
        recyclerView.setAdapter(musicAdapter);

        setMusicSelectListener();
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        super.initContentView(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        findViewById(R.id.topBarRightTitle).setOnClickListener(this);
        // The connection has to exist before bindMusicService passes it to bindService.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                musicService = (MusicService.MusicBinder) iBinder;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                musicService = null;
            }
        };
        //绑定服务
        bindMusicService();
    }

    @Override
    public void onRequestSuccess(String url, int id, String message, final BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(url, id, message, baseHaloBean);
        if (REQUEST_MUSIC_LIST.equals(url)) {
            MusicBean musicBean = (MusicBean) baseHaloBean;
            if ("1".equals(musicBean.iRet)) {
                if (musicBean.data != null && ListUtils.getSize(musicBean.data.list) > 0) {
                    // Collects every track id so the check below can tell whether the earlier
                    // choice is in the list.
                    List<String> ids = new ArrayList<>();
                    musicList.clear();
                    //将之前选中的music对象的isSelected标记为true，用于在RecyclerView 中显示选中状态
                    for (int i = 0; i < musicBean.data.list.size(); i++) {
                        ids.add(musicBean.data.list.get(i).id);
                        // TextUtils.equals accepts a null musicId. For example, with musicId "7"
                        // and ids "3" and "7", only the second track is marked and the fallback
                        // below is skipped.
                        if (TextUtils.equals(musicId, musicBean.data.list.get(i).id)) {
                            musicBean.data.list.get(i).isSelected = true;
                        }
                    }
                    // When the earlier id is not in the list, the first track is marked and chosen
                    // instead, so one row always looks selected. The list size above guarantees
                    // index 0 exists.
                    if (!ids.contains(musicId)) {
                        musicBean.data.list.get(0).isSelected = true;
                        musicId = musicBean.data.list.get(0).id;
                    }
                    musicList.addAll(musicBean.data.list);
                    musicAdapter.setData(musicList);
                    musicAdapter.notifyDataSetChanged();
                }
            } else {
                me.nereo.multi_image_selector.c.c.a(this, musicBean.info);
            }
        } else if (REQUEST_CHOOSE_MUSIC.equals(url)) {
            if ("1".equals(baseHaloBean.iRet)) {
                // Save is enabled again, then the new musicId goes out as refresh_music_id along
                // with a pages-changed broadcast.
                topBarRightTitle.setEnabled(true);
                BroadcastManager.getInstance().sendBroadcastWithValue(this, "refresh_music_id", musicId);
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                //延迟800毫秒后提示并关闭页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        me.nereo.multi_image_selector.c.c.a(V2MusicListActivity.this, baseHaloBean.info);
                        finish();
                    }
                }, 800);
            } else {
                // On a failed reply the dialog closes and Save is enabled again so the user can
                // retry.
                hideProgressDialog();
                topBarRightTitle.setEnabled(true);
                me.nereo.multi_image_selector.c.c.a(this, baseHaloBean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int id, String message, BaseHaloBean baseHaloBean) {
        super.onRequestFailed(url, id, message, baseHaloBean);
        // A network failure restores the same state as a failed reply.
        hideProgressDialog();
        topBarRightTitle.setEnabled(true);
    }

    @Override
    public void initData() {
        super.initData();
        topBarCenterTitle.setText("选择音乐");
        topBarRightTitle.setText(getResources().getString(R.string.save));
        invitationId = getIntent().getStringExtra(KEY_INVITATION_ID);
        // Both extras come from launch; a null musicId makes the list reply select the first
        // track.
        musicId = getIntent().getStringExtra(KEY_MUSIC_ID);
    }

    @Override
    public void loadData() {
        super.loadData();
        // loadMusicList asks for page 1 with 100 items per page in a single request.
        loadMusicList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topBarRightTitle:
                // chooseMusic disables Save until a reply or failure, so repeated taps send no
                // duplicate requests.
                showProgressDialog("正在设置音乐。。。");
                chooseMusic(true, invitationId, musicId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The service is released before super.onDestroy runs.
        releaseMusicService();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //当界面不可见时，通知播放服务停止音乐播放。
        setMusicPlaying(true);
    }

    /**
     * 通知播放服务设置音乐播放状态，传入true代表停止音乐播放。
     */
    private void setMusicPlaying(boolean state) {
        // Does nothing when no binder is connected.
        if (musicService != null) {
            musicService.setPaused(state);
        }
    }

    /**
     * 播放音乐
     */
    private void playMusic(String url) {
        // A URL made only of digits, such as "123", is not played.
        if (musicService != null && !TextUtils.isDigitsOnly(url)) {
            musicService.play(url);
        }
    }

    /**
     * 保存音乐
     */
    private void chooseMusic(boolean isLoadData, String invitationId, String musicId) {
        topBarRightTitle.setEnabled(false);
        // Sends the invitation id and the current musicId as the only two parameters.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", invitationId).add("music_id", musicId).build();
        HttpRequest.getInstance(this).requestWithDefaults(2003, 4001, REQUEST_CHOOSE_MUSIC, entity, ApiUrls.BASE_URL + "/v2/inviteMusic", BaseHaloBean.class, this);
    }

    /**
     * 加载音乐列表
     */
    private void loadMusicList(boolean isLoadData) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("page", "1").add("per_page", "100").build();
        HttpRequest.getInstance(this).request(2001, 4001, 3002, 5004, REQUEST_MUSIC_LIST, entity, ApiUrls.MUSIC_LIST_URL, MusicBean.class, this);
    }

    /**
     * 绑定音乐服务
     */
    private void bindMusicService() {
        Intent serviceIntent = new Intent(this, MusicService.class);
        // The service is started as well as bound, so releaseMusicService stops it and also
        // unbinds it.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 释放音乐服务
     */
    private void releaseMusicService() {
        // The player is stopped only if the connection delivered a binder. The connection is
        // always unbound and the started service stopped.
        if (musicService != null) {
            musicService.stopPlayer();
        }
        unbindService(serviceConnection);
        stopService(new Intent(this, MusicService.class));
    }

    /**
     * 设置音乐选中监听并处理
     */
    private void setMusicSelectListener() {
        musicAdapter.setOnMusicSelectListener(new MusicAdapter.OnMusicSelectListener() {
            @Override
            public void onMusicSelected(MusicBeanDataList musicBeanDataList) {
                // A null item is ignored, and an empty id leaves the previous musicId in place. An
                // empty URL pauses playback instead of playing.
                if (musicBeanDataList != null) {
                    if (!TextUtils.isEmpty(musicBeanDataList.id)) {
                        musicId = musicBeanDataList.id;
                    }
                    if (!TextUtils.isEmpty(musicBeanDataList.music_url)) {
                        musicUrl = musicBeanDataList.music_url;
                        // Playback goes through the handler message instead of a direct playMusic
                        // call.
                        handler.sendEmptyMessage(MSG_PLAY_MUSIC);
                    } else {
                        setMusicPlaying(true);
                    }
                }
            }
        });
    }

    /**
     * 启动
     */
    public static void launch(Activity activity, String inviationId, String musicId) {
        // The invitation id and current music id go in as extras that initData reads back.
        Intent intent = new Intent(activity, V2MusicListActivity.class);
        intent.putExtra(KEY_INVITATION_ID, inviationId);
        intent.putExtra(KEY_MUSIC_ID, musicId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
    }
}
