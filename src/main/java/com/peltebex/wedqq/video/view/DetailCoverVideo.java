/*
 * Video player built on StandardGSYVideoPlayer that adds a Glide-loaded cover, switching between
 * several video definitions, saving of the last play time and a transition view tied to playback.
 * setProgressAndTime records the latest time in lastProgress; onCompletion stores it through
 * VideoProgressStore, and onAutoCompletion clears it. Controls stay hidden while preparing and
 * playing until userTouched is set by a tap or a seek drag, and changeUiToNormal resets the flag.
 * startWindowFullscreen copies the cover, sources and selected index into the player the base
 * class returns.
 */
package com.peltebex.wedqq.video.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.video.VideoDefinitionPrefs;
import com.peltebex.wedqq.video.VideoProgressStore;
import com.peltebex.wedqq.video.dbhelper.bean.VideoProgressBean;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class DetailCoverVideo extends StandardGSYVideoPlayer {
    ImageView coverImage;
    /**
     * Url and placeholder are kept so startWindowFullscreen can repeat the same cover load on the
     * fullscreen player.
     */
    String coverUrl;
    int coverPlaceholder;
    public TextView switchSizeView;
    /**
     * Last currentTime reported to setProgressAndTime. A value of 0 means nothing has been
     * recorded since the last save or clear, so the completion handlers skip the store.
     */
    int lastProgress = 0;
    /**
     * When false, reaching the end while in fullscreen leaves fullscreen (see onAutoCompletion).
     */
    public boolean canSee = false;
    /**
     * Starts empty, so setVideoSources must run before the label or the switch dialog reads from
     * it.
     */
    private List<VideoDefinition> videoSources = new ArrayList<>();
    //当前的下标
    private int selectedIndex = 0;
    /**
     * Optional view that is shown on completion and release, and hidden once playback starts or is
     * prepared; it is set with setTran.
     */
    private View transitionView;

    public DetailCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public DetailCoverVideo(Context context) {
        super(context);
    }

    public DetailCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores url and placeholder before loading so that fullscreen copies can repeat the load. The
     * placeholder is shown while loading and on error, and coverImage must already have been found
     * by init.
     */
    public void setCover(String url, int placeholder) {
        coverUrl = url;
        coverPlaceholder = placeholder;
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .centerCrop()
                .error(placeholder)
                .placeholder(placeholder)
                .into(coverImage);
    }

    /**
     * Stores the given list itself, not a copy, and shows the chosen entry's name on the switch
     * label. selectedIndex must be a valid index, because get throws on an empty list or an
     * out-of-range value.
     */
    public void setVideoSources(List<VideoDefinition> videoSources, int selectedIndex) {
        this.videoSources = videoSources;
        this.selectedIndex = selectedIndex;
        switchSizeView.setText(videoSources.get(selectedIndex).getName());
    }

    @Override
    protected void backToNormal() {
        super.backToNormal();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Returning to the normal state clears userTouched, so the next playback again starts with
        // its controls hidden.
        userTouched = false;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        // Until the user has tapped or dragged the seek bar, the bottom bar and start button stay
        // hidden while buffering; changeUiToPlayingShow applies the same rule.
        if (!userTouched) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userTouched) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        // Unlike the playing and buffering states, preparing hides the controls whether or not the
        // user touched anything.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    public TextView timeView;
    public ImageView enlargeIcon;
    public ImageView shrinkIcon;
    public LinearLayout extraLayout;
    public String extraText;

    /**
     * Set by onClickUiToggle and onStartTrackingTouch and cleared by changeUiToNormal. It decides
     * whether the playing and buffering states hide the controls.
     */
    protected boolean userTouched;

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_video_layout_cover;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.detail_btn_vedio_fullscren;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Looked up after super.init, which sets up the layout from getLayoutId; setCover needs
        // coverImage to exist.
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        // In state -1, the normal state or the error state, the thumbnail layout is made visible.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        switchSizeView = (TextView) findViewById(R.id.switchSize);
        switchSizeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchDialog();
            }
        });
        //控制进度条样式
        this.setDialogProgressBar(ContextCompat.getDrawable(getContext(), R.drawable.dialog_progress));
        this.setDialogVolumeProgressBar(ContextCompat.getDrawable(getContext(),R.drawable.dialog_progress_vol));
    }

    private void showSwitchDialog() {
        // The dialog opens only when mHadPlay is set.
        if (mHadPlay) {
            SwitchVideoTypeDialog switchVideoTypeDialog = new SwitchVideoTypeDialog(getContext());
            switchVideoTypeDialog.setVideoSources(videoSources, new SwitchVideoTypeDialog.DefinitionSelectListener() {
                @Override
                public void onDefinitionSelected(int position) {
                    String name = videoSources.get(position).getName();
                    // Picking the current entry, or picking while neither playing nor paused,
                    // changes nothing: the label, the index and the saved preference stay as they
                    // are.
                    if (selectedIndex != position) {
                        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                            // Switch path: pause, remember mCurrentPosition, release the media
                            // player and stop the progress timer. After 500 ms the new url is set
                            // up with the same cache settings and title, seeked to the remembered
                            // position and started. Example: with sources [A, B] at index 0,
                            // picking 1 while playing starts B at the time A had reached.
                            final String url = videoSources.get(position).getUrl();
                            onVideoPause();
                            final long position2 = mCurrentPosition;
                            getGSYVideoManager().releaseMediaPlayer();
                            cancelProgressTimer();
                            hideAllWidget();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setUp(url, mCache, mCachePath, mTitle);
                                    setSeekOnStart(position2);
                                    startPlayLogic();
                                    // Timer and widgets are cleared again after startPlayLogic, so
                                    // the restarted video shows no controls.
                                    cancelProgressTimer();
                                    hideAllWidget();
                                }
                            }, 500);
                            // Label, index and saved definition index update at once, before the
                            // delayed restart runs.
                            switchSizeView.setText(name);
                            selectedIndex = position;
                            VideoDefinitionPrefs.saveDefinitionIndex(getContext(), position);
                        }
                    }
                }
            });
            switchVideoTypeDialog.show();
        }
    }

    /**
     * Refreshes the label from selectedIndex only once mHadPlay is set; startWindowFullscreen
     * calls it after copying the sources.
     */
    private void updateTitle() {
        if (!mHadPlay) {
            return;
        }
        switchSizeView.setText(videoSources.get(selectedIndex).getName());
    }


    @Override
    protected void onClickUiToggle() {
        // In a locked fullscreen a tap only shows the lock button and does not count as a user
        // touch, so the controls stay hidden.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userTouched = true;
        super.onClickUiToggle();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Only when a time was recorded: clears the saved point for mOriginUrl, resets
        // lastProgress, and leaves fullscreen if canSee is false.
        if (lastProgress != 0) {
            Log.e("VideoProgress", "auto:" + mOriginUrl + ":" + lastProgress + "/" + getDuration());

            VideoProgressStore.getInstance().clearProgress(getContext(), mOriginUrl);
            lastProgress = 0;
            if (!canSee && isIfCurrentIsFullscreen()) {
                backFromFull(getContext());
            }
        }
    }

    @Override
    public void onBackFullscreen() {
        super.onBackFullscreen();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Saves the recorded time for mOriginUrl, then resets it to 0 so a repeated call saves
        // nothing more.
        if (lastProgress != 0) {
            Log.e("VideoProgress", mOriginUrl + ":" + lastProgress + "/" + getDuration());
            VideoProgressStore.getInstance().saveProgress(getContext(), new VideoProgressBean(mOriginUrl, lastProgress));
            lastProgress = 0;
        }
        if (transitionView != null) {
            transitionView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A seek drag counts as user interaction, so the playing and buffering states stop hiding
        // the controls.
        userTouched = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void release() {
        super.release();
        // Release shows transitionView again, as completion does.
        if (transitionView != null) {
            transitionView.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
    }

    public void setTran(View tran) {
        transitionView = tran;
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Requests to hide the thumbnail layout through this method are dropped. For example,
        // setViewShowState(mThumbImageViewLayout, INVISIBLE) returns without effect, while making
        // it VISIBLE still passes.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (transitionView != null) {
            transitionView.setVisibility(GONE);
        }
    }

    public void setCanSee(boolean canSee) {
        this.canSee = canSee;
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Keeps the latest currentTime for the completion handlers before the base class updates
        // the seek bar and text.
        lastProgress = currentTime;
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The cover is hidden once the surface updates, by calling setVisibility directly, since
        // setViewShowState ignores hides of this view.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void showProgressDialog(float deltaX,
                                      String seekTime, int seekTimePosition,
                                      String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        //自己美化进度条颜色
        if (mDialogSeekTime != null) {

            mDialogSeekTime.setTextColor(ContextCompat.getColor(getContext(), R.color.app_theme_color));
        }
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        //处理显示逻辑
        DetailCoverVideo sampleCoverVideo = (DetailCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small-window player gets no start button: the button is hidden and that player's
        // reference to it is set to null.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Controls are hidden right after start, whether or not the user touched anything.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // Hides transitionView as soon as playback is requested, without waiting for onPrepared.
        if (transitionView != null) {
            transitionView.setVisibility(GONE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The cover, the shared source list and the index are copied into the returned player, and
        // updateTitle then refreshes its label if mHadPlay is set.
        DetailCoverVideo videoPlayer = (DetailCoverVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        videoPlayer.setCover(coverUrl, coverPlaceholder);

        videoPlayer.selectedIndex = selectedIndex;
        videoPlayer.videoSources = videoSources;
        videoPlayer.updateTitle();

        return videoPlayer;
    }
}
