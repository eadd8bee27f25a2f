/*
 * Draws expanding, fading circles centred in the view, with a filled centre dot on top. start()
 * runs a self-reposting Runnable that adds a Wave every speed ms while running is true. onDraw
 * grows each wave's radius from initialRadius to maxRadius over duration ms, fading alpha from 255
 * to 0, then drops it. Redraws repeat every 10 ms while any wave remains, so stop() lets existing
 * waves finish, while clear() removes them at once. Both Wave calculations read the shared
 * interpolator, radius and duration fields, so changing them mid-run reshapes waves already drawn.
 */
package library.view;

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

/**
 * 水波效果View
 */
public class WaveView extends View {

	public WaveView(Context context) {
		super(context);
	}
	
	/**
	 * Only this constructor sets the centre paint to white.
	 */
	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		centerPaint.setColor(Color.WHITE);
	}

	private boolean running;
	/**
	 * duration is each wave's lifetime in ms; lastWaveTime is when addWave last created a wave.
	 */
	private long duration = 2000,lastWaveTime;
	/**
	 * Gap between waves in ms; with the defaults 2000 and 500, about four waves are on screen at
	 * once.
	 */
	private int speed = 500;

	private float initialRadius, maxRadius;
	private float maxRadiusRate = 0.75f;
	/**
	 * Set by setMaxRadius so onSizeChanged stops overwriting an explicit radius.
	 */
	private boolean maxRadiusSet;

	private List<Wave> waves = new ArrayList<Wave>();
	/**
	 * Runs once from start() and then reposts itself every speed ms; after stop() the pending run
	 * returns without reposting, ending the chain.
	 */
	private Runnable waveRunnable = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}

			addWave();
			postDelayed(waveRunnable, speed);
		}
	};
	private Interpolator interpolator = new LinearInterpolator();
	private Paint  wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			private  Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


	public void setStyle(Paint.Style style) {
		wavePaint.setStyle(style);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!maxRadiusSet) {
			// Example: a 400 x 300 view with rate 0.75 gives 300 * 0.75 / 1.3, about 173.1 px. A
			// rate set later only applies at the next size change.
			maxRadius = Math.min(w, h) * maxRadiusRate /1.3f;
		}
	}

	public void setMaxRadiusRate(float maxRadiusRate) {
		this.maxRadiusRate = maxRadiusRate;
	}

	public void setColor(int color) {
		this.wavePaint.setColor(color);
	}
	public void setColor_Center(int color2) {
		this.centerPaint.setColor(color2);
	}

	public void start() {
		if (!running) {
			running = true;
			waveRunnable.run();
		}
	}

	public void stop() {
		running = false;
	}

	public void clear() {
		running = false;
		waves.clear();
		invalidate();
	}

	protected void onDraw(Canvas canvas) {
		Iterator<Wave> iterator = waves.iterator();
		while (iterator.hasNext()) {
			Wave wave = iterator.next();
			float radius = wave.getRadius();
			// Waves older than duration are removed through the iterator, which is allowed while
			// looping over the list.
			if (System.currentTimeMillis() - wave.startTime < duration) {
				wavePaint.setAlpha(wave.getAlpha());
				canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,wavePaint);
				
			} else {
				iterator.remove();
			}
		}
		// The centre dot has radius height / 8 and is drawn after the waves so it sits on top.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2,getHeight() / 8, centerPaint);
		
		// Once the last wave expires the redraw loop stops until addWave invalidates again.
		if (waves.size() > 0) {
			postInvalidateDelayed(10);
		}
	}

	/**
	 * Set the start radius of wave
	 * 
	 * @param initialRadius
	 */
	public void setInitialRadius(float initialRadius) {
		this.initialRadius = initialRadius;
	}

	/**
	 * In miliseconds
	 * 
	 * @param duration
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setMaxRadius(float maxRadius) {
		this.maxRadius = maxRadius;
		maxRadiusSet = true;
	}

	/**
	 * In miliseconds
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	private void addWave() {
		long cur = System.currentTimeMillis();
		// Keeps waves at least speed ms apart, however many posted runs are pending.
		if(cur - lastWaveTime < speed) {
			return;
		}
		Wave wave = new Wave();
		waves.add(wave);
		invalidate();
		lastWaveTime = cur;
	}

	/**
	 * Set the interpolator for wave animation
	 * 
	 * @param interpolator
	 */
	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		if (this.interpolator == null) {
			this.interpolator = new LinearInterpolator();
		}
	}

	private class Wave {
		private long startTime;

		Wave() {
			this.startTime = System.currentTimeMillis();
		}

		/**
		 * Example with initialRadius 0, maxRadius 100, linear interpolator, duration 2000: at 500
		 * ms percent is 0.25, radius 25, normalized 0.25, alpha (int)(255 - 63.75) = 191.
		 */
		int getAlpha() {
			float normalized = (getRadius() - initialRadius)
					/ (maxRadius - initialRadius);
			int alpha = (int) (255 - interpolator.getInterpolation(normalized)
					* 255);
			return alpha;
		}

		float getRadius() {
			float percent = ((System.currentTimeMillis() - startTime) * 1.0f / duration);
			return initialRadius + interpolator.getInterpolation(percent)
					* (maxRadius - initialRadius);
		}
	}

}
