/*
 * Base class for the featured-section cards. Each subclass inflates its own layout into
 * contentView, adds it as a child, and loads images with the shared imageOptions.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 精选婚礼模块view基类
 */
public class BaseChoiceWeddingView extends LinearLayout {
    /**
     * Set by each subclass constructor before setViewData runs, because every setViewData looks up
     * its views inside it.
     */
    protected View contentView;
    protected DisplayImageOptions imageOptions;

    /**
     * Only the two-argument constructor builds imageOptions, so with this constructor it stays
     * null.
     */
    public BaseChoiceWeddingView(Context context) {
        super(context);
    }

    public BaseChoiceWeddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 释放资源
     */
    public void releaseContentView() {
        // Only the field reference is dropped, and the inflated view stays attached as a child of
        // this layout.
        if (contentView != null) {
            contentView = null;
        }
    }

    /**
     * Reports a tapped image by its position.
     */
    public interface OnWeddingImageClickListener {
        void OnWeddingImageViewClick(int position);
    }
}
