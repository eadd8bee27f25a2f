/*
 * Replaces VideoView's aspect-preserving measurement with getDefaultSize on both axes, so the view
 * takes the exact or maximum size its parent offers and the picture may be stretched.
 */
package com.peltebex.wedqq.special.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满父布局的 VideoView：不按视频比例缩小，宽高都取父布局给的大小。
 * 视频的原始宽高由页面在准备好后记下，供需要时使用。
 */
public class FullScreenVideoView extends VideoView {

    /**
     * Only stored here. Measurement ignores both values; they are set and read through the
     * accessors.
     */
    private int videoWidth;
    private int videoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, an UNSPECIFIED parent spec yields a width or height of 0.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
