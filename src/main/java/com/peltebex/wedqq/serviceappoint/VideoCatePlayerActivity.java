/*
 * Plays one video at full screen width in its own screen. start packs the video URL, cover URL and
 * optional name into the launching Intent, and initData reads them back. initData then sizes the
 * player and, when both URLs are present, sets up playback and loads the cover as the thumbnail.
 * Back presses go to the player first, and pausing the screen releases all videos.
 */
package com.peltebex.wedqq.serviceappoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.peltebex.base.BaseActivity;
import com.peltebex.wedqq.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import screen.ScreenUtils;

/**
 * 视频播放
 */
public class VideoCatePlayerActivity extends BaseActivity {

    private JCVideoPlayerStandard player;

    /**
     * @param url      视频url
     * @param cover    视频封面url
     * @param name     视频名（非必传）
     */
    public static void start(Context activity, String url, String cover, String name) {
        // initData reads these extras back under the same keys; name may be null, and initData
        // replaces a null name with a default title.
        Intent intent = new Intent(activity, VideoCatePlayerActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("cover", cover);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        player = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState);
        setContentView(R.layout.activity_cate_video);
    }

    @Override
    public void initData() {
        super.initData();
        // Height is the screen width scaled by 633/1125 with integer division, e.g. a 1080 px wide
        // screen gives 1080*633/1125 = 607 px.
        int height = ScreenUtils.getScreenWidth(this) * 633 / 1125;
        String cover = getIntent().getStringExtra("cover");
        String videoUrl = getIntent().getStringExtra("video_url");
        String videoName = getIntent().getStringExtra("name");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();
        params.height = height;
        player.setLayoutParams(params);
        // Without both a cover and a URL the player is never set up and has nothing to play.
        if (!TextUtils.isEmpty(cover) && !TextUtils.isEmpty(videoUrl)) {
            // This is a static on the player class, so the value applies to every player opened
            // afterwards, not only this one.
            JCVideoPlayerStandard.FULLSCREEN_ORIENTATION = 0;
            player.setUp(videoUrl, 0, videoName == null ? "视频" : videoName);
            Glide.with(this).load(cover).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(player.thumbImageView);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback each time the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }
}
