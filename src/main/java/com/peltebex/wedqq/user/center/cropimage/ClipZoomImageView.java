/*
 * Shows an image through a matrix that the user can pinch, double-tap and drag, while keeping a
 * centred square crop window filled; the square's side is the view width minus twice the
 * horizontal padding. onGlobalLayout sets the starting matrix once for each image. Touch events go
 * first to the double-tap detector, then to the pinch detector, then to the drag logic here. Every
 * change to scaleMatrix passes through checkBorder before setImageMatrix. clip renders the view
 * and cuts out the crop square.
 */
package com.peltebex.wedqq.user.center.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片，配合ClipImageBorderView使用，裁切出中间边长为(宽度-2*水平边距)的正方形区域
 */
public class ClipZoomImageView extends ImageView implements
		ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * Pinch zoom stops at 4 times the drawable's intrinsic size, and a double tap zooms to 2 times
	 * when the image is below that.
	 */
	private static final float SCALE_MAX = 4.0f;
	private static final float SCALE_MID = 2.0f;

	/**
	 * 初始化时的缩放比例，图片刚好铺满剪切框
	 */
	private float initScale = 1.0f;
	/**
	 * True until onGlobalLayout has placed the current image; setImageBitmap sets it back to true
	 * so the next layout recomputes initScale.
	 */
	private boolean once = true;

	/**
	 * 用于存放矩阵的9个值
	 */
	private final float[] matrixValues = new float[9];

	private final Matrix scaleMatrix = new Matrix();
	private ScaleGestureDetector scaleGestureDetector;
	private GestureDetector gestureDetector;
	/**
	 * Set while an AutoScaleRunnable is running, so further double taps are ignored until the
	 * animation reaches its target.
	 */
	private boolean autoScaling;

	private int touchSlop;
	private float lastX;
	private float lastY;
	private boolean canDrag;
	/**
	 * Pointer count from the previous event; a change resets the drag start point so that adding
	 * or lifting a finger does not make the image jump.
	 */
	private int lastPointerCount;

	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding;
	/**
	 * 垂直方向与View的边距，由剪切框边长算出
	 */
	private int verticalPadding;

	public ClipZoomImageView(Context context)
	{
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener()
				{
					@Override
					public boolean onDoubleTap(MotionEvent e)
					{
						if (autoScaling)
							return true;
						// 双击：小于2倍时放大到2倍，否则回到初始比例
						float x = e.getX();
						float y = e.getY();
						if (getScale() < SCALE_MID)
						{
							// The 16 ms delay makes roughly one animation step per frame at 60
							// fps.
							postDelayed(new AutoScaleRunnable(SCALE_MID, x, y), 16);
						} else
						{
							postDelayed(new AutoScaleRunnable(initScale, x, y), 16);
						}
						autoScaling = true;
						return true;
					}
				});
		scaleGestureDetector = new ScaleGestureDetector(context, this);
		this.setOnTouchListener(this);
	}

	/**
	 * 自动缩放到目标比例
	 */
	private class AutoScaleRunnable implements Runnable
	{
		/**
		 * Each run multiplies the scale by this factor. From 1.0 to 2.0 the animation takes eleven
		 * steps (1.07^11 ≈ 2.10), and then the final run scales back down to exactly 2.0.
		 */
		static final float BIGGER = 1.07f;
		static final float SMALLER = 0.93f;
		private float targetScale;
		private float tmpScale;
		private float x;
		private float y;

		public AutoScaleRunnable(float targetScale, float x, float y)
		{
			this.targetScale = targetScale;
			this.x = x;
			this.y = y;
			// The direction is fixed when the runnable is created, and run keeps stepping while
			// the scale is still on the near side of the target.
			tmpScale = getScale() < targetScale ? BIGGER : SMALLER;
		}

		@Override
		public void run()
		{
			scaleMatrix.postScale(tmpScale, tmpScale, x, y);
			checkBorder();
			setImageMatrix(scaleMatrix);

			final float currentScale = getScale();
			if (((tmpScale > 1f) && (currentScale < targetScale))
					|| ((tmpScale < 1f) && (targetScale < currentScale)))
			{
				postDelayed(this, 16);
			} else
			{
				// 最后一步直接设到目标比例
				final float deltaScale = targetScale / currentScale;
				scaleMatrix.postScale(deltaScale, deltaScale, x, y);
				checkBorder();
				setImageMatrix(scaleMatrix);
				autoScaling = false;
			}
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();

		if (getDrawable() == null)
			return true;

		// 缩放范围：初始比例到最大比例之间
		if ((scale < SCALE_MAX && scaleFactor > 1.0f)
				|| (scale > initScale && scaleFactor < 1.0f))
		{
			// Clamp the factor so the resulting scale lands exactly on a bound. For example, at
			// scale 3.5 with factor 1.2 the product 4.2 exceeds 4, so the factor becomes 4 / 3.5 ≈
			// 1.14.
			if (scaleFactor * scale < initScale)
			{
				scaleFactor = initScale / scale;
			}
			if (scaleFactor * scale > SCALE_MAX)
			{
				scaleFactor = SCALE_MAX / scale;
			}
			scaleMatrix.postScale(scaleFactor, scaleFactor,
					detector.getFocusX(), detector.getFocusY());
			checkBorder();
			setImageMatrix(scaleMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// When the gesture detector reports the event as handled, as a double tap is, the pinch
		// and drag logic never see it.
		if (gestureDetector.onTouchEvent(event))
			return true;
		scaleGestureDetector.onTouchEvent(event);

		// The drag point is the average of all pointers; fingers at (100,200) and (300,400) give
		// (200,300), so a two-finger move also pans the image.
		float x = 0, y = 0;
		// 多点触控时取各点的中心
		final int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++)
		{
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;

		// 手指数变化时重新记录起点
		if (pointerCount != lastPointerCount)
		{
			canDrag = false;
			lastX = x;
			lastY = y;
		}
		lastPointerCount = pointerCount;

		switch (event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX;
			float dy = y - lastY;
			if (!canDrag)
			{
				// Dragging starts only after the centre point has moved at least the system touch
				// slop from the last point; once started, every move is applied.
				canDrag = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			if (canDrag && getDrawable() != null)
			{
				RectF rectF = getMatrixRectF();
				// 图片宽高小于剪切框时该方向不移动
				if (rectF.width() <= getWidth() - horizontalPadding * 2)
				{
					dx = 0;
				}
				if (rectF.height() <= getHeight() - verticalPadding * 2)
				{
					dy = 0;
				}
				// The move is applied first, and checkBorder then pulls back any edge that would
				// leave a gap inside the crop box.
				scaleMatrix.postTranslate(dx, dy);
				checkBorder();
				setImageMatrix(scaleMatrix);
			}
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting the count makes the first event of the next gesture record a fresh start
			// point.
			lastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 当前缩放比例
	 */
	public final float getScale()
	{
		// Only the X scale is read; every matrix change here scales by equal factors on both axes,
		// so it also equals the Y scale.
		scaleMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Registering here lets the first layout after attaching run onGlobalLayout, which needs
		// the view to have a non-zero width.
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// 换图后在下次布局时重新计算初始比例和位置
		once = true;
		// If the view already has a size, the initial matrix is set now instead of waiting for the
		// next layout pass.
		if (getWidth() > 0)
		{
			onGlobalLayout();
		}
	}

	/**
	 * 让图片最短边刚好铺满剪切框，并居中显示
	 */
	@Override
	public void onGlobalLayout()
	{
		if (once)
		{
			Drawable d = getDrawable();
			if (d == null || getWidth() == 0)
				return;
			// Centres the square vertically. For a 1080×1920 view with horizontalPadding 40, the
			// square's side is 1000 px and verticalPadding is (1920 - 1000) / 2 = 460.
			verticalPadding = (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;

			int width = getWidth();
			int height = getHeight();
			int dw = d.getIntrinsicWidth();
			int dh = d.getIntrinsicHeight();
			float scale = 1.0f;
			int clipSize = width - horizontalPadding * 2;
			// The branches choose a scale that makes the shorter side match clipSize. For example,
			// a 500×2000 drawable with a 1000 px crop side gets scale 1000 / 500 = 2.0.
			if (dw < clipSize && dh > clipSize)
			{
				scale = clipSize * 1.0f / dw;
			}
			if (dh < clipSize && dw > clipSize)
			{
				scale = clipSize * 1.0f / dh;
			}
			if (dw < clipSize && dh < clipSize)
			{
				scale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
			}
			if (dw > clipSize && dh > clipSize)
			{
				scale = Math.max(clipSize * 1.0f / dw, clipSize * 1.0f / dh);
			}

			initScale = scale;
			scaleMatrix.reset();
			// The drawable is first centred in the view and then scaled about the view's centre,
			// so it stays centred after scaling.
			scaleMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
			scaleMatrix.postScale(scale, scale, width / 2, height / 2);
			setImageMatrix(scaleMatrix);
			once = false;
		}
	}

	/**
	 * 根据当前矩阵得到图片的范围
	 */
	private RectF getMatrixRectF()
	{
		Matrix matrix = scaleMatrix;
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d)
		{
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// mapRect gives the drawable's current on-screen bounds; without a drawable the
			// rectangle stays empty at zero size.
			matrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * 剪切图片，返回剪切框内的正方形图片
	 */
	public Bitmap clip()
	{
		// Draws the whole view into an ARGB_8888 bitmap of the view's size, then cuts out the crop
		// square at (horizontalPadding, verticalPadding), so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		return Bitmap.createBitmap(bitmap, horizontalPadding,
				verticalPadding, getWidth() - 2 * horizontalPadding,
				getWidth() - 2 * horizontalPadding);
	}

	/**
	 * 边界检测：图片不能让剪切框内出现空白
	 */
	private void checkBorder()
	{
		RectF rect = getMatrixRectF();
		float deltaX = 0;
		float deltaY = 0;

		int width = getWidth();
		int height = getHeight();

		// The 0.01 tolerance absorbs float rounding when the image side equals the crop side; when
		// the image is narrower than the box, no horizontal correction is made.
		if (rect.width() + 0.01 >= width - 2 * horizontalPadding)
		{
			// A gap on the left moves the image left to the box edge, and a gap on the right moves
			// it right. For example, rect.left 60 with padding 40 gives deltaX -20.
			if (rect.left > horizontalPadding)
			{
				deltaX = -rect.left + horizontalPadding;
			}
			if (rect.right < width - horizontalPadding)
			{
				deltaX = width - horizontalPadding - rect.right;
			}
		}
		if (rect.height() + 0.01 >= height - 2 * verticalPadding)
		{
			if (rect.top > verticalPadding)
			{
				deltaY = -rect.top + verticalPadding;
			}
			if (rect.bottom < height - verticalPadding)
			{
				deltaY = height - verticalPadding - rect.bottom;
			}
		}
		scaleMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * onGlobalLayout reads this value to size the crop square and derive verticalPadding, so it
	 * should be set before the image is placed.
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		this.horizontalPadding = horizontalPadding;
	}

}
