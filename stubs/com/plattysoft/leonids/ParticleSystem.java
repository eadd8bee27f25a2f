// Stand-in for the Leonids particle library (com.plattysoft.leonids, not served by any registry): setScaleRange,
// setSpeedModuleAndAngleRange, setRotationSpeedRange, setAccelerationModuleAndAndAngleRange, setFadeOut,
// emitWithGravity and stopEmitting. Particles are image views over the activity's content, moved by an animator.
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private int minAngle;
    private int maxAngle;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private float minAcceleration;
    private float maxAcceleration;
    private int minAccelerationAngle;
    private int maxAccelerationAngle;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();
    private int activeParticles;
    private boolean emitting;
    private Runnable emitTask;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setAccelerationModuleAndAndAngleRange(float minAcceleration, float maxAcceleration, int minAngle, int maxAngle) {
        this.minAcceleration = minAcceleration;
        this.maxAcceleration = maxAcceleration;
        this.minAccelerationAngle = minAngle;
        this.maxAccelerationAngle = maxAngle;
        return this;
    }

    public ParticleSystem setFadeOut(long duration, Interpolator interpolator) {
        this.fadeOutDuration = duration;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Unlike Leonids, which emits on a timer by elapsed time times the rate, this posts at most
     * one particle per interval on the main looper: 300 per second gives 1000/300 = 3 ms, and any
     * rate above 1000 per second stays at one per millisecond.
     */
    public void emitWithGravity(final View emitter, final int gravity, int particlesPerSecond, final int emittingTime) {
        stop();
        emitting = true;
        final long interval = Math.max(1, 1000 / Math.max(1, particlesPerSecond));
        final long end = System.currentTimeMillis() + emittingTime;
        emitTask = new Runnable() {
            @Override
            public void run() {
                if (!emitting || System.currentTimeMillis() > end) {
                    emitting = false;
                    return;
                }
                if (activeParticles < maxParticles) {
                    emitOne(emitter, gravity);
                }
                handler.postDelayed(this, interval);
            }
        };
        handler.post(emitTask);
    }

    public void stopEmitting() {
        stop();
    }

    private void stop() {
        emitting = false;
        if (emitTask != null) {
            handler.removeCallbacks(emitTask);
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private void emitOne(View emitter, int gravity) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (parent == null || emitter.getWidth() == 0) {
            return;
        }
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        parent.getLocationInWindow(parentLocation);
        float startX = emitterLocation[0] - parentLocation[0];
        float startY = emitterLocation[1] - parentLocation[1];
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Any horizontal gravity but LEFT or RIGHT, CENTER_HORIZONTAL included, starts the
        // particle at a random point across the emitter's width, where Leonids puts centered
        // gravity at the emitter's middle; the vertical axis works the same way.
        startX += horizontal == Gravity.LEFT ? 0 : horizontal == Gravity.RIGHT ? emitter.getWidth() : random.nextInt(emitter.getWidth());
        startY += vertical == Gravity.TOP ? 0 : vertical == Gravity.BOTTOM ? emitter.getHeight() : random.nextInt(Math.max(1, emitter.getHeight()));

        final ImageView particle = new ImageView(activity);
        particle.setImageResource(drawableRes);
        float scale = between(minScale, maxScale);
        particle.setScaleX(scale);
        particle.setScaleY(scale);
        parent.addView(particle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activeParticles++;

        final float x0 = startX;
        final float y0 = startY;
        double angle = Math.toRadians(between(minAngle, maxAngle));
        final float speed = between(minSpeed, maxSpeed);
        final float vx = (float) (speed * Math.cos(angle));
        final float vy = (float) (speed * Math.sin(angle));
        double accelerationAngle = Math.toRadians(between(minAccelerationAngle, maxAccelerationAngle));
        final float acceleration = between(minAcceleration, maxAcceleration);
        final float ax = (float) (acceleration * Math.cos(accelerationAngle));
        final float ay = (float) (acceleration * Math.sin(accelerationAngle));
        final float rotationSpeed = between(minRotationSpeed, maxRotationSpeed);

        // Speeds and accelerations are used as pixels per millisecond just as given, without the
        // dp-to-pixel scaling Leonids applies, and the image's top-left corner, not its center,
        // starts at the emitter point.
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                particle.setX(x0 + vx * t + ax * t * t);
                particle.setY(y0 + vy * t + ay * t * t);
                particle.setRotation(rotationSpeed * t / 1000f);
                long fadeStart = timeToLive - fadeOutDuration;
                if (fadeOutDuration > 0 && t > fadeStart) {
                    particle.setAlpha(1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutDuration));
                }
                if (t >= timeToLive) {
                    parent.removeView(particle);
                    activeParticles--;
                }
            }
        });
        animator.start();
    }
}
