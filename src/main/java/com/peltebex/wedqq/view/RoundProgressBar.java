/*
 * Draws a circular progress indicator. onDraw strokes a light-gray full ring, lays a white arc
 * over it whose sweep is progress/max of 360 degrees, and centres a whole-number percentage label
 * inside. setProgress clamps its input into [0, max] and asks for a redraw through postInvalidate,
 * so it may be called from a non-UI thread. The synchronized accessors share one lock on max and
 * progress.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出当前进度的弧，中间显示百分比
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private float roundWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The stroke width is 4dp converted to pixels, for example 12px at density 3.
        roundWidth = 4 * context.getResources().getDisplayMetrics().density;
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A zero or negative max is ignored, so max stays positive and the divisions in onDraw
        // never divide by zero.
        if (max > 0) {
            this.max = max;
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamps into [0, max]. With max 100, an input of 150 stores 100 and -5 stores 0. A later
        // setMax does not re-clamp a value already stored.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used, so the same value serves as both the x and y centre of the ring.
        int center = getWidth() / 2;
        // The radius is pulled in by half the stroke so the stroke stays inside the view. A width
        // of 120 with a 12px stroke gives centre 60 and radius 54.
        float radius = center - roundWidth / 2;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(center, center, radius, paint);

        paint.setColor(Color.WHITE);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise. Progress 25 of 100
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(center / 2f);
        // Integer division truncates, so progress 1 of max 3 shows "33%".
        String text = (100 * progress / max) + "%";
        float textWidth = paint.measureText(text);
        // The text is centred horizontally by its measured width. Dropping the baseline by a third
        // of the text size puts the digits roughly at the vertical centre.
        canvas.drawText(text, center - textWidth / 2, center + paint.getTextSize() / 3, paint);
    }
}
