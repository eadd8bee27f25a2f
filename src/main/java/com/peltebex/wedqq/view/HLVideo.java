/*
 * GSY standard video player. Its completion screen uses the cleared layout, and its progress
 * update moves the seek bar only while playing and untouched, shows nearly complete buffering as
 * full and keeps the bottom progress bar in step.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class HLVideo extends StandardGSYVideoPlayer {
    public HLVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HLVideo(Context context) {
        super(context);
    }

    public HLVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToCompleteShow() {
        // Shows the cleared completion UI in place of the standard completion layout.
        changeUiToCompleteClear();
    }

    @Override
    public void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean forceChange) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (mProgressBar == null || mTotalTimeTextView == null || mCurrentTimeTextView == null) {
            return;
        }
        // After a seek gesture the bars and time labels are left alone, so the drag position is
        // not overwritten.
        if (mHadSeekTouch) {
            return;
        }
        if (!mTouchingProgressBar) {
            if (progress != 0 || forceChange) {
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    mProgressBar.setProgress((int) progress);

                }
            }
        }
        // The manager's buffered percentage, when above zero, replaces the passed secProgress. Any
        // value over 94 is then shown as 100, so 96 becomes 100 while 94 stays 94.
        if (getGSYVideoManager().getBufferedPercentage() > 0) {
            secProgress = getGSYVideoManager().getBufferedPercentage();
        }
        if (secProgress > 94) secProgress = 100;
        setSecondaryProgress(secProgress);
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        // Before playback, with an empty bar, the current time reads as zero; otherwise a zero
        // currentTime keeps the previous label.
        if (mProgressBar.getProgress() == 0 && (mCurrentState != CURRENT_STATE_PLAYING)) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        } else if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mBottomProgressBar != null) {
            if (progress != 0 || forceChange) {
                mBottomProgressBar.setProgress((int) progress);
            }
            setSecondaryProgress(secProgress);
        }
    }
}
