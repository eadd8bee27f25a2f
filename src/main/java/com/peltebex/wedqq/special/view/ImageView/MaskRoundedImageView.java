/*
 * Lets the base class paint the rounded image first, then covers the full view bounds with a
 * rounded rectangle in MASK_COLOR. The paint and rect fields are reused, so each frame allocates
 * nothing.
 */
package com.peltebex.wedqq.special.view.ImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角图片，图片上盖一层半透明黑色蒙层，使叠在图片上的白色文字清晰可读。
 */
public class MaskRoundedImageView extends RoundedImageView {

    /**
     * Alpha 0x33 is 51 of 255, about 20% opaque black.
     */
    private static final int MASK_COLOR = Color.argb(0x33, 0, 0, 0);

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mMaskRect = new RectF();

    public MaskRoundedImageView(Context context) {
        super(context);
    }

    public MaskRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no drawable the mask is skipped, so an empty view stays transparent.
        if (getDrawable() != null) {
            mMaskPaint.setColor(MASK_COLOR);
            mMaskRect.set(0, 0, getWidth(), getHeight());
            // The mask uses the view's own corner radius, so it follows the image's rounded
            // outline instead of filling the square corners.
            float radius = getCornerRadius();
            canvas.drawRoundRect(mMaskRect, radius, radius, mMaskPaint);
        }
    }
}
