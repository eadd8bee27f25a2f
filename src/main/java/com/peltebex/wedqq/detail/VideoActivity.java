/*
 * Plays one video from a list passed in through the intent, in a DetailCoverVideo player under a
 * title bar. The start methods put the list, index, title and an optional orientation flag into
 * extras. readSavedState reads them back, and initView configures the player and its fullscreen
 * button and then calls playCurrentVideo for the entry at index. The portrait field comes from the
 * extra and later from onConfigurationChanged, and onAutoComplete reads it to decide whether to
 * force portrait when playback ends. Lifecycle methods forward pause, resume, back and destroy to
 * the player and OrientationUtils.
 */
package com.peltebex.wedqq.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.haloui.view.HLTextView;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.wedqq.detail.bean.VideoItem;
import com.peltebex.wedqq.video.view.DetailCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.core.ActivityNavigator;

import java.io.Serializable;
import java.util.List;

import screen.StatusBarUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import util.ListUtils;

public class VideoActivity extends HaloBaseHttpAppActivity {

    public DetailCoverVideo player;
    public OrientationUtils orientationUtils;

    public ImageView backImage;
    public TextView titleView;

    public List<VideoItem> videos;
    /**
     * Position in videos of the clip to play; taken from the "video_index" extra, 0 if absent.
     */
    public int index = 0;
    public String title;

    public HLTextView textView;

    public MultiTypeAdapter multiTypeAdapter;
    public Items items;

    public View topView;
    public LinearLayout titleLayout;
    /**
     * True while the screen is portrait; when a clip ends while it is false, onAutoComplete
     * requests portrait.
     */
    public boolean portrait = true;

    public static void start(Context context, List<VideoItem> list, int index, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        // The cast throws ClassCastException if the list's runtime class is not Serializable.
        intent.putExtra("videoList", (Serializable) list);
        intent.putExtra("video_index", index);
        intent.putExtra("title", title);
        ActivityNavigator.startActivity(context, intent, false);
    }

    /**
     * Same as start plus the "is_portrait" extra; without it readSavedState treats the screen as
     * portrait.
     */
    public static void startWithOrientation(Context context, List<VideoItem> list, int index, String title, boolean portrait) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoList", (Serializable) list);
        intent.putExtra("video_index", index);
        intent.putExtra("title", title);
        intent.putExtra("is_portrait", portrait);
        ActivityNavigator.startActivity(context, intent, false);
    }

    @Override
    public void readSavedState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video);
        // Unchecked cast of the serialized list; the other extras fall back to index 0, a null
        // title and portrait true.
        videos = (List<VideoItem>) getIntent().getSerializableExtra("videoList");
        index = getIntent().getIntExtra("video_index", 0);
        title = getIntent().getStringExtra("title");
        portrait = getIntent().getBooleanExtra("is_portrait", true);
    }

    @Override
    public void initView() {
        super.initView();
        setStatusBarColor2(R.color.black);

        // Light status-bar icons, to suit the black status bar set just above.
        immersionBar.statusBarDarkFont(false).init();

        player = (DetailCoverVideo) findViewById(R.id.video_player);

        backImage = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        topView = findViewById(R.id.view_top);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(asActivity());
        // Sizes the spacer to the status bar height so the title row sits below the status bar.
        topView.getLayoutParams().height = statusBarHeight;

        orientationUtils = new OrientationUtils(this, player);
        // The orientation helper is created disabled; the screen turns only through resolveByClick
        // on the fullscreen button.
        orientationUtils.setEnable(false);

        // The player's own title and back button are hidden because the activity's title row
        // provides them.
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        player.getFullscreenButton().setVisibility(View.VISIBLE);
        player.setIsTouchWiget(true);

        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation is resolved before entering the fullscreen window, so the window opens
                // in the new orientation.
                orientationUtils.resolveByClick();
                player.startWindowFullscreen(VideoActivity.this.asActivity(), true, true);
            }
        });

        // With an empty or missing title, the layout's default text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only onAutoComplete and onQuitFullscreen act; every other callback is empty.
        player.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {

            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {

            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // 非竖屏时切回竖屏
                if (!portrait){
                    // Runs only when playback ends outside portrait, such as after a landscape
                    // start via startWithOrientation(…, false).
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                if (orientationUtils != null) {
                    // Leaving fullscreen returns the orientation helper to portrait; the null
                    // check covers callbacks that arrive without the helper.
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onComplete(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }
        });

        playCurrentVideo();
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Orientation is restored before the fullscreen check, so it resets on every back
            // press.
            orientationUtils.backToProtVideo();
        }

        // 处理返回键
        if (GSYVideoManager.backFromWindowFull(this)) {
            // backFromWindowFull returns true when it closed a fullscreen window; that press is
            // consumed and the activity stays open.
            return;
        }

        // Callbacks are detached before finishing, so onAutoComplete and onQuitFullscreen no
        // longer run for this closing activity.
        player.setVideoAllCallBack(null);

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the title row and clears portrait, portrait shows it and sets portrait;
        // any other orientation value changes neither.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            titleLayout.setVisibility(View.GONE);
            portrait = false;
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            titleLayout.setVisibility(View.VISIBLE);
            portrait = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放所有
        player.release();
        // The player is released first; the orientation helper's listener is released only if the
        // helper was created.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground; onResume resumes it.
        player.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onVideoResume();
    }


    public final void playCurrentVideo() {
        // Plays only when index is within the list: with 3 videos, index 2 plays the last one and
        // index 3 plays nothing.
        if (ListUtils.getSize(videos) > index) {
            VideoItem item = videos.get(index);
            String url = item.url;
            // The clip's url is used for both the stream and the cover, and its title is passed to
            // setUp even though the player's title view is hidden.
            player.setUp(url, true, item.title);
            player.setCover(url, R.color.transparent);
            player.startPlayLogic();
        }
    }

}
