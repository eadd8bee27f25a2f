// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by any registry): full-screen and small-window
// playing. Full screen puts a copy of the player over the activity's content and hands it the playback.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {
    protected boolean mShowFullAnimation;
    protected boolean mAutoFullWithSize;
    protected boolean mLockLand;
    protected boolean mRotateViewAuto;
    protected OrientationUtils mOrientationUtils;
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mSmallPlayer;
    protected GSYBaseVideoPlayer mNormalPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected GSYBaseVideoPlayer newPlayer(Context context) {
        try {
            Constructor<? extends GSYBaseVideoPlayer> constructor = getClass().getConstructor(Context.class, Boolean.class);
            return constructor.newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException("player " + getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
    }

    protected ViewGroup getViewGroup(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mHadPlay = from.mHadPlay;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mCurrentState = from.mCurrentState;
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
    }

    /**
     * actionBar and statusBar are ignored here, and no animation runs; the library hides the
     * action bar and status bar by these flags and sets up OrientationUtils for the full-screen
     * copy.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        ViewGroup vp = getViewGroup(context);
        if (vp == null) {
            return this;
        }
        GSYBaseVideoPlayer full = newPlayer(context);
        full.mIfCurrentIsFullscreen = true;
        full.mNormalPlayer = this;
        full.setId(getFullId());
        cloneParams(this, full);
        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        handOverPlayback(this, full);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private void handOverPlayback(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        if (getGSYVideoManager().listener() == from) {
            getGSYVideoManager().setListener(to);
            to.addTextureView();
            to.setStateAndUi(from.mCurrentState);
        } else {
            to.setStateAndUi(from.mCurrentState < 0 ? CURRENT_STATE_NORMAL : from.mCurrentState);
        }
    }

    @Override
    public void backFromFull(Context context) {
        GSYBaseVideoPlayer normal = mNormalPlayer != null && mNormalPlayer.mFullPlayer == this ? mNormalPlayer : this;
        GSYBaseVideoPlayer full = normal.mFullPlayer;
        if (full == null) {
            return;
        }
        ViewGroup vp = (ViewGroup) full.getParent();
        resolveNormalVideoShow(full, vp, (GSYVideoPlayer) (normal instanceof GSYVideoPlayer ? normal : null));
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            GSYBaseVideoPlayer full = gsyVideoPlayer.mFullPlayer;
            gsyVideoPlayer.mFullPlayer = null;
            if (full != null) {
                cloneParams(full, gsyVideoPlayer);
                handOverPlayback(full, gsyVideoPlayer);
                if (gsyVideoPlayer.mVideoAllCallBack != null) {
                    gsyVideoPlayer.mVideoAllCallBack.onQuitFullscreen(gsyVideoPlayer.mOriginUrl, gsyVideoPlayer.mTitle, gsyVideoPlayer);
                }
            }
            gsyVideoPlayer.mIfCurrentIsFullscreen = false;
        }
    }

    /**
     * The id the full-screen copy of the player carries in the activity's content view.
     */
    public abstract int getFullId();

    protected void backToNormal() {
        backFromFull(getContext());
    }

    /**
     * Here the copy is removed at once; the library first calls backToProtVideo and waits the
     * delay it returns before backToNormal.
     */
    protected void clearFullscreenLayout() {
        backToNormal();
    }

    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ViewGroup vp = getViewGroup(getContext());
        if (vp == null) {
            return this;
        }
        GSYBaseVideoPlayer small = newPlayer(getContext());
        small.mIfCurrentIsFullscreen = false;
        small.mNormalPlayer = this;
        cloneParams(this, small);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, size.y, Gravity.END | Gravity.BOTTOM);
        vp.addView(small, lp);
        mSmallPlayer = small;
        handOverPlayback(this, small);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterSmallWidget(mOriginUrl, mTitle, small);
        }
        return small;
    }

    public void hideSmallVideo() {
        if (mSmallPlayer == null) {
            return;
        }
        ViewGroup vp = (ViewGroup) mSmallPlayer.getParent();
        if (vp != null) {
            vp.removeView(mSmallPlayer);
        }
        cloneParams(mSmallPlayer, this);
        handOverPlayback(mSmallPlayer, this);
        mSmallPlayer = null;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitSmallWidget(mOriginUrl, mTitle, this);
        }
    }

    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return mFullPlayer;
    }

    public GSYBaseVideoPlayer getSmallWindowPlayer() {
        return mSmallPlayer;
    }

    public GSYBaseVideoPlayer getCurrentPlayer() {
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        if (mSmallPlayer != null) {
            return mSmallPlayer;
        }
        return this;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }
}
