/*
 * Draws a crop frame overlay: a white outline of cropWidth by cropHeight centred in an area of
 * endParentWidth by endParentHeight, with a translucent dark mask over everything outside it. The
 * sizes come only from the five-argument constructor; with the one-argument constructor they stay
 * 0 and the mask covers the whole canvas.
 */
package com.peltebex.invitationcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

import log.Logger;
import com.peltebex.app.R;
import screen.ScreenUtils;

public class HLTouchImageViewEditor extends FrameLayout {

    private static final float STROKE_WIDTH = 2f;

    private float strokeWidth;

    private float cropWidth, cropHeight, endParentWidth, endParentHeight;

    public HLTouchImageViewEditor(Context context) {
        super(context);
        initView();
    }

    public HLTouchImageViewEditor(Context context, float cropWidth, float cropHeight, float endParentWidth, float endParentHeight) {
        super(context);
        initView();
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.endParentWidth = endParentWidth;
        this.endParentHeight = endParentHeight;
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    /**
     * Top and bottom bands span the full width, while the left and right strips cover only the
     * crop rectangle's height, so no part is painted twice and the translucent mask has one even
     * shade.
     */
    private void drawMask(Canvas canvas, RectF cropRect, Paint mPaint) {

        Logger.e("drawRect", "\ndrawWidth:" + cropRect.width() +
                "\ndrawHeight:" + cropRect.height() +
                "\ncavasWidth:" + canvas.getWidth() +
                "\ncavasHeight:" + canvas.getHeight() +
                "\ntop:" + cropRect.top +
                "\nbottom:" + cropRect.bottom +
                "\nleft:" + cropRect.left +
                "\nright:" + cropRect.right);

        //画上面
        canvas.drawRect(0, 0, canvas.getWidth(), cropRect.top, mPaint);
        //画下面
        canvas.drawRect(0, cropRect.bottom, canvas.getWidth(), canvas.getHeight(), mPaint);
        //画左
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, mPaint);
        //画右
        canvas.drawRect(cropRect.right, cropRect.top, canvas.getWidth(), cropRect.bottom, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        Paint mTextPaint = new Paint();
        // Alpha 125 of 255 lets the content under the mask show through at about half strength.
        mPaint.setARGB(125, 50, 50, 50);
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setAntiAlias(true);
        // Two dp are turned into pixels on each draw, so the outline keeps the same physical width
        // on every screen density.
        strokeWidth = ScreenUtils.dp2px(getContext(), STROKE_WIDTH);
        mTextPaint.setStrokeWidth(strokeWidth);
        mTextPaint.setColor(Color.parseColor("#ffffff"));
        Path path = new Path();
        Logger.e("imageheight", "\ncropWidth:" + cropWidth + "\n" +
                "cropHeight:" + cropHeight + "\n" +
                "endParentWidth:" + endParentWidth + "\n" +
                "endParentHeight:" + endParentHeight);
        // With endParentWidth 1080 and cropWidth 900, the frame spans from x = 90 to x = 990.
        float left = 1f * (endParentWidth - cropWidth) / 2;
        float top = 1f * (endParentHeight - cropHeight) / 2;
        RectF rect = new RectF(
                left,
                top,
                left + cropWidth,
                top + cropHeight
        );

        path.addRect(rect, Path.Direction.CW);
        // A stroke straddles the rectangle's edge, and the mask drawn next dims its outer half.
        canvas.drawPath(path, mTextPaint);

        // 画裁剪框外的遮罩
        drawMask(canvas, rect, mPaint);
    }
}
