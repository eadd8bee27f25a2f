/*
 * Draws the scanner overlay. Each onDraw recomputes the centered square, masks everything outside
 * it, paints the green corner marks and moves a laser line one step. It then schedules a redraw of
 * just the square 16 ms later, so the view keeps animating for as long as it is drawn.
 */
package com.peltebex.wedqq.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框：在相机预览上盖一层半透明遮罩，中间留出方形扫码区，四角描边，扫描线在框内上下移动。
 * 扫码区居中，边长为视图较短边的 5/8。
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 16L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = Color.GREEN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int laserTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Rect getFramingRect() {
        // Example: a 1080x1920 view gives size 675, left 202 and top 622, so the square spans
        // 202..877 by 622..1297; the shared Rect is reused on every draw.
        int size = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frame.set(left, top, left + size, top + size);
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        int width = getWidth();
        int height = getHeight();

        // 扫码区外的遮罩
        paint.setColor(MASK_COLOR);
        // The four mask strips cover the areas above, left of, right of and below the square; the
        // +1 offsets leave the square's edge row and column unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // 四个角
        float density = getResources().getDisplayMetrics().density;
        // At density 3, the corners are 60 px long and 12 px thick.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // 扫描线
        if (laserTop < frame.top || laserTop >= frame.bottom - cornerWidth) {
            laserTop = frame.top;
        } else {
            laserTop += (int) (2 * density);
        }
        canvas.drawRect(frame.left + cornerWidth, laserTop, frame.right - cornerWidth, laserTop + (int) (2 * density), paint);

        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * 重新绘制取景框
     */
    public void drawViewfinder() {
        invalidate();
    }
}
