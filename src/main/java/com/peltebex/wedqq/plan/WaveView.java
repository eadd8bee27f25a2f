/*
 * Draws expanding, fading circles around the view's center, with a filled disc painted over them.
 * start() runs a ticker that reposts itself every speed ms while running is true, and each tick
 * appends a Wave stamped with its start time. onDraw works out each wave's radius and alpha from
 * its age, drops waves older than duration, and keeps scheduling redraws while any wave remains.
 * stop() only halts new waves, so the existing ones play out, while reset() also clears them.
 * maxRadius comes from the view size unless setMaxRadius was called.
 */
package com.peltebex.wedqq.plan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WaveView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * center circle paint
     */
    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<Wave> waves = new ArrayList<>();

    private boolean running;

    /**
     * Interval in ms between waves, used both as the ticker's repost delay and as the minimum gap
     * that addWave enforces.
     */
    private int speed = 500;
    private long lastWaveTime;

    /**
     * animation duration [ms]
     */
    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();

    private float maxRadius;
    /**
     * Used only in onSizeChanged, so a change takes effect on the next size change; e.g. a 400x600
     * view gives 400 * 0.75 / 1.3 ≈ 230.8 px.
     */
    private float maxRadiusRate = 0.75f; // 内部动画的最大半径
    private float initialRadius;

    /**
     * Once set, onSizeChanged stops overwriting an explicitly chosen maxRadius.
     */
    private boolean maxRadiusSet;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.WHITE);
    }

    /**
     * Each run adds a wave and queues the next run; once running is false the chain ends at the
     * next tick.
     */
    private Runnable ticker = new Runnable() {

        public void run() {
            if (running) {
                addWave();
                WaveView.this.postDelayed(ticker, speed);
            }
        }
    };

    private void addWave() {
        long now = System.currentTimeMillis();
        // Refuses a wave closer than speed ms to the previous one, for example when an earlier
        // queued tick and a new chain from start() overlap.
        if (now - lastWaveTime < speed) {
            return; //only allow to add a wave according to speed
        }
        Wave wave = new Wave();
        waves.add(wave);
        // Kicks off drawing, because onDraw schedules further frames only while waves exist.
        invalidate();
        lastWaveTime = now;
    }

    public void start() {
        if (!running) {
            this.running = true;
            ticker.run();
        }
    }

    public void stop() {
        running = false;
    }

    public void reset() {
        running = false;
        waves.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Iterator<Wave> iterator = waves.iterator();

        Wave wave;
        float radius;

        while (iterator.hasNext()) {
            wave = iterator.next();
            radius = wave.getRadius();

            // A wave's age decides whether it is drawn; expired waves are removed through the
            // iterator so the list can change while it is being walked.
            if ((System.currentTimeMillis() - wave.startTime) < duration) {

                paint.setAlpha(wave.getAlpha());

                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
            } else {
                iterator.remove();
            }
        }
        // 中心圆
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 8, centerPaint);

        // Redraws about every 10 ms until the last wave expires, after which drawing stops until a
        // new wave invalidates.
        if (waves.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!maxRadiusSet) {
            maxRadius = Math.min(w, h) * maxRadiusRate / 1.3f;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setColor_Center(int color) {
        centerPaint.setColor(color);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        if (this.interpolator == null) {
            this.interpolator = new LinearInterpolator();
        }
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
    }

    public void setMaxRadiusRate(float maxRadiusRate) {
        this.maxRadiusRate = maxRadiusRate;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    private class Wave {

        private long startTime;

        Wave() {
            this.startTime = System.currentTimeMillis();
        }

        int getAlpha() {
            // Alpha is driven by how far the radius has grown. With a linear interpolator, radius
            // halfway between initialRadius and maxRadius gives 255 - 0.5 * 255 = 127.
            float normalizedTime = (getRadius() - initialRadius) / (maxRadius - initialRadius);
            return (int) (255 - interpolator.getInterpolation(normalizedTime) * 255);
        }

        float getRadius() {
            // Fraction of duration elapsed, e.g. 1000 ms into 2000 gives 0.5, so radius =
            // initialRadius + 0.5 * (maxRadius - initialRadius).
            float normalizedTime = (float) (System.currentTimeMillis() - startTime) * 1.0f / duration;
            return initialRadius + interpolator.getInterpolation(normalizedTime) * (maxRadius - initialRadius);
        }
    }
}
