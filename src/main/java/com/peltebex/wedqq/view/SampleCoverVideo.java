package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.peltebex.wedqq.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List player with a cover image: the cover shows until playback starts and again after it ends.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView coverImage;
    /**
     * The control bar at the bottom (progress and buttons), for lists that hide it.
     */
    public ViewGroup bottomContainer;
    String coverOriginUrl;
    int defaultRes;
    /**
     * When set, the start button shows the play/pause images instead of the default play view.
     */
    boolean showBlackPlay = false;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        bottomContainer = mBottomContainer;
        // The cover shows before any playback, and in the normal and error states.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * Loads the cover from url; res is the placeholder and error image.
     */
    public void loadCoverImage(String url, int res) {
        coverOriginUrl = url;
        defaultRes = res;
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(new RequestOptions().frame(1000000).centerCrop().error(res).placeholder(res))
                .load(url)
                .into(coverImage);
    }

    public void setShowBlackPlay(boolean showBlackPlay) {
        this.showBlackPlay = showBlackPlay;
        updateStartImage();
    }

    @Override
    protected void updateStartImage() {
        if (showBlackPlay && mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else {
                imageView.setImageResource(R.drawable.video_click_play_selector);
            }
        } else {
            super.updateStartImage();
        }
    }
}
