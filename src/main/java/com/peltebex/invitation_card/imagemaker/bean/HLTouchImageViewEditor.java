/*
 * Draws a crop frame: a rectangle of cropWidth by cropHeight, centred in the given parent size,
 * outlined with a white stroke, with a translucent grey mask over everything outside it. The sizes
 * come only from the five-argument constructor. With the one-argument constructor they stay 0, so
 * the rectangle collapses to the top-left corner and the mask covers the whole view.
 */
package com.peltebex.invitation_card.imagemaker.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import log.Logger;
import screen.ScreenUtils;
import com.peltebex.invitation_card.R;

/**
 * 画一个矩形
 */
public class HLTouchImageViewEditor extends FrameLayout {

    private static final float STROKE_WIDTH_DP = 2;

    private float cropWidth;
    private float cropHeight;

    private float parentWidth;
    private float parentHeight;

    private float strokeWidth;

    public HLTouchImageViewEditor(Context context) {
        super(context);
        initBackground();
    }

    public HLTouchImageViewEditor(Context context, float cropWidth, float cropHeight, float parentWidth, float parentHeight) {
        super(context);
        initBackground();
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * A background is set so that the FrameLayout runs onDraw; a ViewGroup without one skips
     * drawing itself.
     */
    private void initBackground() {
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * The four strips don't overlap: top and bottom span the full width, while left and right
     * cover only the rectangle's height, so the translucent mask never doubles its darkness.
     */
    private void drawOutsideMask(Canvas canvas, RectF rectF, Paint maskPaint) {
        Logger.e("drawRect", "\ndrawWidth:" + rectF.width() + "\ndrawHeight:" + rectF.height() + "\ncavasWidth:" + canvas.getWidth() + "\ncavasHeight:" + canvas.getHeight() + "\ntop:" + rectF.top + "\nbottom:" + rectF.bottom + "\nleft:" + rectF.left + "\nright:" + rectF.right);

        canvas.drawRect(0, 0, canvas.getWidth(), rectF.top, maskPaint);
        canvas.drawRect(0, rectF.bottom, canvas.getWidth(), canvas.getHeight(), maskPaint);

        canvas.drawRect(0, rectF.top, rectF.left, rectF.bottom, maskPaint);
        canvas.drawRect(rectF.right, rectF.top, canvas.getWidth(), rectF.bottom, maskPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
        Paint p = new Paint();
        Paint p2 = new Paint();
        // Alpha 125 of 255 gives roughly half opacity.
        p.setARGB(125, 50, 50, 50);
        p2.setStyle(Paint.Style.STROKE);
        p2.setAntiAlias(true);
        strokeWidth = ScreenUtils.dip2px(getContext(), STROKE_WIDTH_DP);
        p2.setStrokeWidth(strokeWidth);
        p2.setColor(Color.parseColor("#ffffff"));
        Path path = new Path();

        Logger.e("imageheight", "\ncropWidth:" + cropWidth + "\ncropHeight:" + cropHeight + "\nendParentWidth:" + parentWidth + "\nendParentHeight:" + parentHeight);
        // Centres in the given parent size, not the canvas: a 1080x1920 parent with a 900x600 crop
        // gives the rectangle 90,660 to 990,1260.
        float x = (parentWidth - cropWidth) * 1.f / 2;
        float y = (parentHeight - cropHeight) * 1.f / 2;
        RectF rectF = new RectF(x, y, x + cropWidth, y + cropHeight);

        path.addRect(rectF, Path.Direction.CW);
        canvas.drawPath(path, p2);

        // Drawn after the stroke, so the outer half of the stroke, which lies outside the
        // rectangle, is dimmed by the mask.
        drawOutsideMask(canvas, rectF, p);

    }
}
