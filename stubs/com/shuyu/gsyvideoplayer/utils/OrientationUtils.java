// Stand-in for GSYVideoPlayer's (com.shuyu.gsyvideoplayer, not served) OrientationUtils: turns the activity to
// landscape for full screen and back to portrait; sensor-driven rotation is not followed.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity mActivity;
    private GSYBaseVideoPlayer mVideoPlayer;
    private int mScreenType = 0;
    private boolean mEnable = true;
    private boolean mRotateWithSystem = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer gsyVideoPlayer) {
        mActivity = activity;
        mVideoPlayer = gsyVideoPlayer;
    }

    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        if (mScreenType == 0) {
            mScreenType = 1;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mScreenType = 0;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns 500 like the library, which also resets the full-screen button image; this stub does
     * not.
     */
    public int backToProtVideo() {
        if (mScreenType > 0 && mActivity != null) {
            mScreenType = 0;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }

    public int getIsLand() {
        return mScreenType;
    }

    /**
     * Only stored; the library toggles its orientation listener.
     */
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void releaseListener() {
        mActivity = null;
        mVideoPlayer = null;
    }
}
