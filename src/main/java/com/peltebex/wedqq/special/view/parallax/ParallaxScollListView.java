/*
 * Hooks ListView's overscroll callback. While the user drags past the top, each step grows the
 * header image's layout height by half the drag, capped at its base height times zoomRatio.
 * ACTION_UP or ACTION_CANCEL snaps it back. The base height is read lazily the first time it is
 * needed and then cached.
 */
package com.peltebex.wedqq.special.view.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 头部大图可下拉放大的列表：列表在顶部继续下拉时，setParallaxImageView 给出的图片随之变高，
 * 最高为原高度的 zoomRatio 倍；松手后回到原高度。
 */
public class ParallaxScollListView extends ListView {

    private ImageView parallaxImageView;
    /**
     * -1 means not yet read. Once positive it is kept, so a later size change of the image is not
     * picked up.
     */
    private int imageViewHeight = -1;
    /**
     * At the default of 1, maxHeight equals the base height, so nothing zooms until a ratio above
     * 1 is set.
     */
    private double zoomRatio = 1;

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomRatio(double zoomRatio) {
        this.zoomRatio = zoomRatio;
    }

    public void setParallaxImageView(ImageView imageView) {
        parallaxImageView = imageView;
        parallaxImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Falls back to the layout-params height before the view is laid out. It returns false when
     * neither is positive, for example WRAP_CONTENT (-2) before layout, which turns zooming off.
     */
    private boolean readImageHeight() {
        if (parallaxImageView == null) {
            return false;
        }
        if (imageViewHeight <= 0) {
            imageViewHeight = parallaxImageView.getHeight();
            if (imageViewHeight <= 0 && parallaxImageView.getLayoutParams() != null) {
                imageViewHeight = parallaxImageView.getLayoutParams().height;
            }
        }
        return imageViewHeight > 0;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 在顶部继续下拉（deltaY < 0）时放大图片
        if (isTouchEvent && deltaY < 0 && readImageHeight()) {
            ViewGroup.LayoutParams params = parallaxImageView.getLayoutParams();
            // MATCH_PARENT and WRAP_CONTENT are negative, so they are replaced with the base
            // height before any arithmetic.
            if (params.height < 0) {
                params.height = imageViewHeight;
            }
            int maxHeight = (int) (imageViewHeight * zoomRatio);
            if (params.height < maxHeight) {
                // deltaY is negative when pulling down, so subtracting half of it grows the image.
                // Height 300 with deltaY -40 gives 320; with ratio 2 it stops at 600.
                params.height = Math.min(maxHeight, params.height - deltaY / 2);
                parallaxImageView.requestLayout();
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && readImageHeight()) {
            ViewGroup.LayoutParams params = parallaxImageView.getLayoutParams();
            if (params.height > imageViewHeight) {
                params.height = imageViewHeight;
                parallaxImageView.requestLayout();
            }
        }
        return super.onTouchEvent(ev);
    }
}
