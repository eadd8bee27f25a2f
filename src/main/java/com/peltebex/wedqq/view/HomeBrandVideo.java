/*
 * Home-page video player built on HLVideo with a cover thumbnail, a fullscreen copy that reloads
 * the same cover, and its own play, pause and error icons. The userTouched flag decides whether
 * the bottom bar and start button hide during playing and buffering. It is set when the user taps
 * the player or starts dragging the seek bar, and cleared when the UI returns to normal. The
 * thumbnail layout can only be shown through setViewShowState and is hidden directly once a
 * surface draws.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.peltebex.wedqq.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class HomeBrandVideo extends HLVideo {


    /**
     * Bound in init from the custom layout; loadCover draws into it, so init must run first.
     */
    public ImageView thumbImage;
    public ImageView fullscreenButton;
    public LinearLayout topLayout;
    /**
     * While false, the bottom bar and start button are hidden on playing or buffering.
     */
    public boolean userTouched;

    public HomeBrandVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public HomeBrandVideo(Context context) {
        super(context);
    }

    public HomeBrandVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static entry used by BackToNormalTask to run backToNormal from a Runnable.
     */
    public static void restoreNormal(HomeBrandVideo video) {
        video.backToNormal();
    }

    /**
     * Kept so that startWindowFullscreen can hand the same cover to the fullscreen player; here
     * index is only stored and passed along.
     */
    public String url;
    public int index;

    public void loadCover(String url, int index) {
        this.url = url;
        this.index = index;
        // Loads through the application context, so the request is tied to the application rather
        // than to one screen.
        Glide.with(getContext().getApplicationContext()).load(url).into(thumbImage);
    }

    @Override
    public void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // Adds the top bar to the cleared completion UI from HLVideo.
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Resets the flag so the next playback starts with the controls hidden automatically.
        userTouched = false;
    }

    @Override
    public void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        if (!userTouched) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        if (!userTouched) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    public void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    public void clearFullscreenLayout() {
        // Releases the orientation listener and drops the helper, so fullscreen rotation stops.
        mIfCurrentIsFullscreen = false;
        if (mOrientationUtils != null) {
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        // Finds the fullscreen player in the activity's content view by getFullId and clears its
        // fullscreen flag before returning this player to normal.
        ViewGroup vg = (ViewGroup) CommonUtil.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
        int oldF = getFullId();
        View full = vg.findViewById(oldF);
        if (full != null) {
            HomeBrandVideo sampleCoverVideo = (HomeBrandVideo) full;
            sampleCoverVideo.mIfCurrentIsFullscreen = false;
        }
        backToNormal();
    }

    @Override
    public void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Copies mShowFullAnimation in addition to what super copies; both players must be
        // HomeBrandVideo or the casts throw.
        HomeBrandVideo source = (HomeBrandVideo) from;
        ((HomeBrandVideo) to).mShowFullAnimation = source.mShowFullAnimation;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = (ImageView) findViewById(R.id.thumbImage);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        topLayout = (LinearLayout) findViewById(R.id.layout_top);
        // Makes the cover layout visible at init only when the state is one of the three listed
        // values.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        // In locked fullscreen a tap only reveals the lock button and does not count as a user
        // touch.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userTouched = true;
        super.onClickUiToggle(e);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userTouched = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With the texture render type, hiding the cover is left to onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setViewShowState(View view, int visibility) {
        // Blocks every hide of the cover layout through this path, so only the direct
        // setVisibility calls in the surface callbacks can hide it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        HomeBrandVideo smallVideo = (HomeBrandVideo) super.showSmallVideo(size, actionBar, statusBar);
        // Nulling the small player's start button is tolerated by updateStartImage, whose
        // instanceof check is false for null.
        smallVideo.mStartButton.setVisibility(GONE);
        smallVideo.mStartButton = null;
        return smallVideo;
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer baseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        HomeBrandVideo sampleCoverVideo = (HomeBrandVideo) baseVideoPlayer;
        // The returned fullscreen player gets the stored url and index, so it shows the same
        // cover.
        sampleCoverVideo.loadCover(url, index);
        return baseVideoPlayer;
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();

        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Pause icon while playing, error icon on error, play icon in every other state.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_layout_home_brand;
    }

}
