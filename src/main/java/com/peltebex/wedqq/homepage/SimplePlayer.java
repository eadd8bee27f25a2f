/*
 * Plays one video whose address, cover image and title arrive as intent extras, put there by
 * start() under the same keys that onCreate reads back. onCreate stores the extras in fields and
 * then calls initPlayer, which sets up the StandardGSYVideoPlayer from the layout and starts
 * playback. The later lifecycle callbacks pause and resume that player, and onDestroy releases
 * every video held by GSYVideoManager. NBS instrumentation calls wrap creation, restart, resume,
 * start, stop, key presses and the back-button click for tracing.
 */
package com.peltebex.wedqq.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.manager.ActivityLauncher;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import library.view.LoadingImageView;

@NBSInstrumented
public class SimplePlayer extends AppCompatActivity {

    /**
     * Assigned only in initPlayer during onCreate; onPause, onResume and onBackPressed dereference
     * it, so they depend on onCreate having completed.
     */
    StandardGSYVideoPlayer videoPlayer;

    /**
     * Filled from the "cover", "url" and "title" extras; each is null when its extra is absent
     * from the intent.
     */
    private String cover, videoUrl, title;

    OrientationUtils orientationUtils;
    public NBSTraceUnit _nbs_trace;

    private void initPlayer() {
        // Called statically on GSYVideoType, so the 16:9 display mode is not tied to this player
        // instance.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        String source1 = videoUrl;
        videoPlayer.setUp(source1, true, title);
        // The cover is loaded with the BIG type into a new image view, which then serves as the
        // player's thumbnail.
        LoadingImageView imageView = new LoadingImageView(this);
        imageView.loadUrl(cover, LoadingImageView.Type.BIG);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);
        videoPlayer.getFullscreenButton().setVisibility(View.INVISIBLE);
        // The back button goes through onBackPressed, so it gets the same callback clearing as the
        // system back key.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();}
        });
        // Playback starts only after the source, thumbnail and controls have all been configured
        // above.
        videoPlayer.startPlayLogic();
    }

    /**
     * The extra keys written here must match the ones read in onCreate, or the player receives
     * null values.
     */
    public static void start(Context ctx, String c, String url, String t) {
        Intent i = new Intent(ctx, SimplePlayer.class);
        i.putExtra("url", url);
        i.putExtra("cover", c);
        i.putExtra("title", t);
        ActivityLauncher.startActivity(ctx, i, true);
    }

    @Override
    public void onBackPressed() {
        // Detaches any callback set on the player before the activity finishes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate, and activityCreateEndIns closes it once the player
        // is set up.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        cover = getIntent().getStringExtra("cover");
        videoUrl = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        initPlayer();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the videos managed by GSYVideoManager once the activity is torn down.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {orientationUtils.releaseListener();}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {NBSActionInstrumentation.onKeyDownAction(keyCode, SimplePlayer.this.getClass().getName());
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onVideoResume in onResume, so playback halts while the activity is not in
        // the foreground.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onRestart() {
        // The begin and end instrumentation calls bracket the super call so that only the restart
        // is measured.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        videoPlayer.onVideoResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start here and about the stop in onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
