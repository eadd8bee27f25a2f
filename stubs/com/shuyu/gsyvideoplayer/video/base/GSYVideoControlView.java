// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): the player's controls (start
// button, cover, top and bottom bars, seek bar, times, lock) and how they show in each play state.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class GSYVideoControlView extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected static final int PROGRESS_INTERVAL = 300;

    protected View mStartButton;
    protected View mThumbImageView;
    protected RelativeLayout mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;
    protected TextView mDialogSeekTime;
    protected Drawable mDialogProgressBarDrawable;
    protected Drawable mVolumeProgressDrawable;
    protected LockClickListener mLockClickListener;
    protected boolean mTouchingProgressBar;
    protected boolean mHadSeekTouch;
    protected boolean mIsTouchWiget;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mPostProgress;
    protected Runnable mProgressTask;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mIsTouchWiget = true;
        if (getLayoutId() != 0) {
            findControls();
        }
        bindControls();
    }

    protected void findControls() {
        mStartButton = findByName("start");
        mTitleTextView = (TextView) findByName("title");
        mBackButton = (ImageView) findByName("back");
        mFullscreenButton = (ImageView) findByName("fullscreen");
        mProgressBar = (SeekBar) findByName("progress");
        mCurrentTimeTextView = (TextView) findByName("current");
        mTotalTimeTextView = (TextView) findByName("total");
        mBottomContainer = (ViewGroup) findByName("layout_bottom");
        mTopContainer = (ViewGroup) findByName("layout_top");
        mBottomProgressBar = (ProgressBar) findByName("bottom_progressbar");
        mThumbImageViewLayout = (RelativeLayout) findByName("thumb");
        mLockScreen = (ImageView) findByName("lock_screen");
    }

    protected void bindControls() {
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the flag flips here, whatever the state; the library ignores the tap
                    // after completion or error, swaps the lock icon and hides or shows the bars.
                    mLockCurScreen = !mLockCurScreen;
                    if (mLockClickListener != null) {
                        mLockClickListener.onLockClick(v, mLockCurScreen);
                    }
                }
            });
        }
        // Taps only toggle the controls here; the library also reads drags on the player to seek
        // and change volume and brightness, reporting them through the onTouchScreenSeek
        // callbacks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsTouchWiget) {
                    onClickUiToggle();
                }
            }
        });
        mProgressTask = new Runnable() {
            @Override
            public void run() {
                if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                    long position = getCurrentPositionWhenPlaying();
                    long duration = getDuration();
                    long progress = duration > 0 ? position * 100 / duration : 0;
                    setProgressAndTime(progress, getGSYVideoManager().getBufferedPercentage(), position, duration, false);
                }
                if (mPostProgress) {
                    postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        };
    }

    @Override
    protected void buildDefaultLayout(Context context) {
        super.buildDefaultLayout(context);
        mThumbImageViewLayout = new RelativeLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        top.setId(generateViewId());
        mBackButton = new ImageView(context);
        mTitleTextView = new TextView(context);
        top.addView(mBackButton);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        mCurrentTimeTextView = new TextView(context);
        mProgressBar = new SeekBar(context);
        mTotalTimeTextView = new TextView(context);
        mFullscreenButton = new ImageView(context);
        bottom.addView(mCurrentTimeTextView);
        bottom.addView(mProgressBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(mTotalTimeTextView);
        bottom.addView(mFullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        ImageView start = new ImageView(context);
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTopContainer = top;
        mBottomContainer = bottom;
        mStartButton = start;
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mThumbImageViewLayout) {
            if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1) {
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
            } else {
                onClickUiToggle();
            }
        }
    }

    protected void clickStartIcon() {
        // Starting here has no check for an empty URL; the library logs and returns when the URL
        // is empty.
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR || mCurrentState == -1) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startPlayLogic();
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            // NORMAL and ERROR only reset the controls here; the library, when this view is the
            // manager's listener, also releases the shared media player in both states.
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                startProgressTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                // Unlike the library, the bottom progress bar is not set to 100 on completion
                // here.
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void changeUiToNormal() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE);
    }

    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, mShowPauseCover ? VISIBLE : INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToPlayingBufferingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToCompleteShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void changeUiToCompleteClear() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    protected void changeUiToError() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
    }

    protected void hideAllWidget() {
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    /**
     * Only the selected flag changes here; the library's standard player sets a play, pause or
     * error image by state.
     */
    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            changeUiToPauseShow();
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            changeUiToCompleteShow();
        }
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
            }
        }
    }

    protected void onClickUiToggle(MotionEvent e) {
        onClickUiToggle();
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(mProgressTask, PROGRESS_INTERVAL);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        removeCallbacks(mProgressTask);
    }

    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        // forceChange is dropped, so a progress of 0 never moves the bars here; the library still
        // applies 0 when forceChange is true.
        setProgressAndTime((int) progress, (int) secProgress, (int) currentTime, (int) totalTime);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null || mHadSeekTouch) {
            return;
        }
        if (!mTouchingProgressBar && progress != 0) {
            mProgressBar.setProgress(progress);
        }
        setSecondaryProgress(secProgress);
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mBottomProgressBar != null && progress != 0) {
            mBottomProgressBar.setProgress(progress);
        }
    }

    protected void setSecondaryProgress(long secProgress) {
        if (mProgressBar != null && secProgress != 0) {
            mProgressBar.setSecondaryProgress((int) secProgress);
        }
        if (mBottomProgressBar != null && secProgress != 0) {
            mBottomProgressBar.setSecondaryProgress((int) secProgress);
        }
    }

    /**
     * Empty in this stub; the library can show the dragged position in the current-time text while
     * the user drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHadSeekTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (isCurrentMediaListener() && mHadPlay) {
            long time = seekBar.getProgress() * getDuration() / 100;
            getGSYVideoManager().seekTo(time);
        }
        mHadSeekTouch = false;
    }

    /**
     * Only a detached TextView gets the text here and nothing is shown; the library's standard
     * player opens a dialog with the seek time and a progress bar.
     */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mDialogSeekTime == null) {
            mDialogSeekTime = new TextView(getContext());
        }
        mDialogSeekTime.setText(seekTime + " / " + totalTime);
    }

    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBarDrawable = drawable;
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        mVolumeProgressDrawable = drawable;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setNeedLockFull(boolean needLoadFull) {
        mNeedLockFull = needLoadFull;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /**
     * Fixed at 0, so no image, in this stub; the library returns its own enlarge drawable unless
     * another was set.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    /**
     * Likewise 0 here; the library returns its shrink drawable unless another was set.
     */
    public int getShrinkImageRes() {
        return 0;
    }
}
