/*
 * Draws a ring-shaped progress indicator. A faint full ring is drawn first, a colored arc from the
 * top shows progress out of 100 over it, and the percentage is printed in the middle; setProgress
 * clamps the value, redraws and reports reaching 100.
 */
package com.peltebex.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：灰色底环上按进度（0 到 100）画出彩色弧，中间显示百分比；进度到 100 时回调 onProgressComplete。
 */
public class RingProgressBar extends View {

    public interface OnProgressListener {
        void onProgressComplete();
    }

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private OnProgressListener onProgressListener;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // Stroke and text sizes are given in dp and scaled by screen density.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Uses postInvalidate so progress can be set from a background thread; the completion listener
     * runs on whatever thread calls this.
     */
    public synchronized void setProgress(int progress) {
        // Clamped into 0 to 100, so 120 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
        // Fires on every call that lands on 100, including repeated ones.
        if (this.progress == MAX && onProgressListener != null) {
            onProgressListener.onProgressComplete();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The ring fits the largest centered square, inset by half the stroke so the stroke stays
        // inside it. For a 100x80 view with an 8px stroke, size is 80 and the oval spans 14 to 86
        // across and 4 to 76 down.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#F4375B"));
        // Starts at -90 degrees (the top) and sweeps clockwise in proportion, so progress 25 draws
        // a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, ringPaint);
        // Moves the baseline by half of ascent plus descent so the text is centered vertically
        // rather than resting on the middle line.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, textY, textPaint);
    }
}
