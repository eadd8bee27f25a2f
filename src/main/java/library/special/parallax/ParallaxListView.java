package library.special.parallax;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import com.peltebex.wedqq.R;

import java.util.ArrayList;

import anim.ResizeAnimation;

/**
 * Implementation of a ListView which can be parallaxed with a background image
 * and have overscroll changing the size of the background image
 */
public class ParallaxListView extends ListView implements OnScrollListener {

	public static final double DEFAULT_PARALLAX_FACTOR = 1;
	public ImageView parallaxImage;
	public ArrayList<OverScrollListener> overScrollListeners = new ArrayList<OverScrollListener>();
	public ArrayList<TouchEventListener> touchListeners = new ArrayList<ParallaxListView.TouchEventListener>();
	public int maxHeight = -1;
	public int originalHeight = -1;

	/**
	 * Acts only during touch while the image is no taller than maxHeight. Pulling down (deltaY <
	 * 0) grows the image by half the drag, capped at maxHeight: height 300 with deltaY -20 gives
	 * 310. Because Java division truncates, deltaY -1 gives 0 growth. Growing returns false, so
	 * the list still overscrolls. Scrolling up shrinks by the full deltaY, floored at
	 * originalHeight, and returns true, which skips super.overScrollBy.
	 */
	public OverScrollListener overScrollStretchListener = new OverScrollListener() {
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean rv = false;
			if (!((parallaxImage.getHeight() > maxHeight) || !isTouchEvent)) {
				if (deltaY < 0
						&& parallaxImage.getHeight() - deltaY / 2 >= originalHeight) {

					parallaxImage.getLayoutParams().height = parallaxImage.getHeight()
							- deltaY / 2 < maxHeight ? parallaxImage.getHeight()
							- deltaY / 2 : maxHeight;
					parallaxImage.requestLayout();
				} else if (deltaY >= 0
						&& parallaxImage.getHeight() > originalHeight) {

					parallaxImage.getLayoutParams().height = parallaxImage.getHeight()
							- deltaY > originalHeight ? parallaxImage.getHeight()
							- deltaY : originalHeight;
					parallaxImage.requestLayout();
					rv = true;
				}
			}
			return rv;
		}
	};

	public TouchEventListener resetOnReleaseListener = new TouchEventListener() {

		@Override
		public void onTouchEvent(MotionEvent event) {
			// The height test means height >= originalHeight. When the finger lifts, the image
			// eases back to originalHeight over 300 ms.
			if ((event.getAction() == MotionEvent.ACTION_UP)
					&& originalHeight - 1 < parallaxImage.getHeight()) {

				Animation animation = new HeightAnimation(parallaxImage,
						originalHeight);
				animation.setDuration(300);
				parallaxImage.startAnimation(animation);
			}
		}
	};

	/**
	 * Same rules as overScrollStretchListener. This one is registered by setImageViewToParallax.
	 */
	public OverScrollListener overScrollParallaxListener = new OverScrollListener() {
		public boolean onOverScroll(int deltaX, int deltaY, int scrollX,
				int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean rv = false;
			if ((parallaxImage.getHeight() > maxHeight) || !isTouchEvent) {
				rv = false;
			} else {
				if (deltaY < 0
						&& parallaxImage.getHeight() - deltaY / 2 >= originalHeight) {
					parallaxImage.getLayoutParams().height = parallaxImage.getHeight()
							- deltaY / 2 < maxHeight ? parallaxImage.getHeight()
							- deltaY / 2 : maxHeight;
					parallaxImage.requestLayout();
				} else if (deltaY >= 0
						&& parallaxImage.getHeight() > originalHeight) {
					parallaxImage.getLayoutParams().height = parallaxImage.getHeight()
							- deltaY > originalHeight ? parallaxImage.getHeight()
							- deltaY : originalHeight;
					parallaxImage.requestLayout();
					rv = true;

				}
			}
			return rv;
		}
	};

	
	public TouchEventListener releaseListener = new TouchEventListener() {
		@Override
		public void onTouchEvent(MotionEvent event) {

			// Same condition as resetOnReleaseListener, but runs a ResizeAnimation instead of
			// HeightAnimation.
			if ((event.getAction() == MotionEvent.ACTION_UP)
					&& originalHeight - 1 < parallaxImage.getHeight()) {

				Animation animation = new ResizeAnimation(parallaxImage,
						originalHeight, false);
				animation.setDuration(300);
				parallaxImage.startAnimation(animation);
			}
		}
	};

	public double parallaxFactor = DEFAULT_PARALLAX_FACTOR;

	/**
	 * Interface definition for a callback to be invoked when over scrolling
	 * happens
	 */
	public interface OverScrollListener {
		/**
		 * This method is called when the list view is over scrolling
		 * 
		 * @param deltaX
		 *            Change in X in pixels
		 * @param deltaY
		 *            Change in Y in pixels
		 * @param scrollX
		 *            Current X scroll value in pixels
		 * @param scrollY
		 *            Current Y scroll value in pixels
		 * @param scrollRangeX
		 *            Range of the X value in pixels
		 * @param scrollRangeY
		 *            Range of the Y value in pixels
		 * @param maxOverScrollX
		 *            Max value of overscroll in X direction in pixels
		 * @param maxOverScrollY
		 *            Max value of overscroll in Y direction in pixels
		 * @param isTouchEvent
		 *            Whether or not the event is a touch event
		 * @return Whether the over scroll was handled; super.overScrollBy is
		 *         only called when no listener handled it
		 */
		boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY,
				int scrollRangeX, int scrollRangeY, int maxOverScrollX,
				int maxOverScrollY, boolean isTouchEvent);
	}

	/**
	 * Interface definition for a callback to be invoked when touch events
	 * happen
	 */
	public interface TouchEventListener {
		void onTouchEvent(MotionEvent event);
	}

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ParallaxListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParallaxListView(Context context) {
		super(context);
		init(context, null);
	}

	@SuppressLint("UseValueOf")
	public final void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
					R.styleable.ParallaxScrollView, 0, 0);
			// Index 0 is the first attribute of the ParallaxScrollView styleable.
			parallaxFactor = a.getFloat(0, new Float(DEFAULT_PARALLAX_FACTOR));
			a.recycle();
		}
		// Posted so that it runs after layout, when the image has real sizes. Without parallaxImage
		// or its drawable by then, nothing stretches.
		post(new Runnable() {
			@Override
			public void run() {
				setViewsBounds(parallaxFactor);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = 0; i < touchListeners.size(); i++) {
			touchListeners.get(i).onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		boolean rv = false;
		// Every listener is called even after one has handled the event. super runs only when none
		// returns true.
		for (int i = 0; i < overScrollListeners.size(); i++) {
			if (overScrollListeners.get(i).onOverScroll(deltaX, deltaY,
					scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent)
					|| rv) {
				rv = true;
			}
		}
		return rv ? rv : super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	/**
	 * Add an on overscroll listener
	 * 
	 * @param listener
	 *            Interface to be called when over scrolling is happening
	 */
	public final void addOverScrollListener(OverScrollListener listener) {
		overScrollListeners.add(listener);
	}

	/**
	 * Add an on touch listener to this object
	 * 
	 * @param listener
	 *            Interface to be called when touch events happen
	 */
	public final void addTouchListener(TouchEventListener listener) {
		touchListeners.add(listener);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Sets the ImageView to parallax with this list view and registers the
	 * over scroll and release listeners for it
	 * 
	 * @param parallaxImage
	 *            The image view to parallax
	 */
	public void setImageViewToParallax(ImageView parallaxImage) {
		// Each call adds the listeners again, so calling it twice makes them act twice.
		parallaxImage.setScaleType(ScaleType.CENTER_CROP);
		this.parallaxImage = parallaxImage;
		addOverScrollListener(overScrollParallaxListener);
		addTouchListener(releaseListener);

	}

	/**
	 * Sets the ImageView to parallax with this list view without registering
	 * any listeners
	 * 
	 * @param imageView
	 *            The image view to parallax
	 */
	public void setParallaxImageView(ImageView imageView) {
		// Registers no listeners, so nothing stretches or resets unless listeners are added
		// separately.
		parallaxImage = imageView;
		parallaxImage.setScaleType(ScaleType.CENTER_CROP);
	}
	/**
	 * Sets image view bounds if needed to our images
	 * 
	 * @param factor
	 *            Factor of 1 or larger
	 */
	public void setViewsBounds(double factor) {
		// Runs only once, while originalHeight is still -1. maxHeight is the drawable's height
		// scaled to the view's width, times factor, and a factor below 1 counts as 1. A 1080x720
		// drawable in a 540-wide view gives ratio 2 and maxHeight 360 at factor 1. Without an image
		// nothing is set, and without a drawable only originalHeight is.
		if (originalHeight == -1 && parallaxImage != null) {
				originalHeight = parallaxImage.getHeight();
				if (parallaxImage.getDrawable() == null) {
					return;
				}
				double ratio = (double) ParallaxListView.this.parallaxImage
						.getDrawable().getIntrinsicWidth()
						/ ParallaxListView.this.parallaxImage.getWidth();
				ParallaxListView.this.maxHeight = (int) (ParallaxListView.this.parallaxImage
						.getDrawable().getIntrinsicHeight()
						/ ratio
						* ((factor > 1 ? factor : 1)));
		}

	}
	/**
	 * An animation that stretches or compresses the height of a view.
	 * 
	 */
	public class HeightAnimation extends Animation {

		public View animatedView;
		public int targetHeight;
		public int startHeight;
		public int heightDelta;

		/**
		 * The start height is read when the animation is created, not when it starts.
		 */
		public HeightAnimation(View view, int targetHeight) {
			this.animatedView = view;
			this.targetHeight = targetHeight;
			startHeight = animatedView.getHeight();
			heightDelta = targetHeight - startHeight;
		}

		@Override
		public void applyTransformation(float interpolatedTime,
				Transformation transformation) {
			// Runs from startHeight at t=0 to targetHeight at t=1. From 400 to 300, delta is -100,
			// so t=0.5 gives 350.
			int newHeight = (int) (targetHeight - heightDelta
					* (1 - interpolatedTime));
			animatedView.getLayoutParams().height = newHeight;
			animatedView.requestLayout();
		}
	}

}
