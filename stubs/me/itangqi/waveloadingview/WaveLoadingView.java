// Stand-in for WaveLoadingView (me.itangqi.waveloadingview, not served by any registry): a round progress view
// filled from the bottom to the progress value, with a centre title; cancelAnimation() only stops redrawing (the
// stand-in has no running wave to cancel).
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int progressValue;
    private String centerTitle;
    private boolean cancelled;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.argb(160, 255, 255, 255));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        if (!cancelled) {
            invalidate();
        }
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        if (!cancelled) {
            invalidate();
        }
    }

    public void cancelAnimation() {
        cancelled = true;
    }

    /**
     * This stub draws a still, flat fill inside a circle, in fixed white colours. The library
     * animates a moving wave and reads its shape, colours and border from attributes, which this
     * stub ignores.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - borderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float top = cy + radius - 2 * radius * progressValue / 100f;
        canvas.drawRect(cx - radius, top, cx + radius, cy + radius, fillPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, borderPaint);
        if (centerTitle != null) {
            canvas.drawText(centerTitle, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
