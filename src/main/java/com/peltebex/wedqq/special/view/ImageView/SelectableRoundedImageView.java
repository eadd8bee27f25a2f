/*
 * Adds no behaviour of its own: each constructor passes straight to RoundedImageView, so
 * per-corner radii and all drawing come from the base class and its XML attributes.
 */
package com.peltebex.wedqq.special.view.ImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角图片，四个角的半径可分别设置(见 RoundedImageView 的 riv_corner_radius_* 属性)
 */
public class SelectableRoundedImageView extends RoundedImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
