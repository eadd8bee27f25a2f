/*
 * Draws a white circular outline, centred in the view, as the overlay for a circular crop. The
 * circle's radius shrinks by a horizontal padding that the parent layout supplies in pixels. The
 * stroke width is fixed at 2 dp and converted once at construction.
 */
package com.peltebex.wedqq.user.center.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 图片剪切的圆形选择框ClipImageBorderView
 */
public class ClipImageBorderView extends View
{
	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding ;
	/**
	 * 边框的宽度 单位dp
	 */
	private int borderWidth = 2;

	private Paint paint;


	public ClipImageBorderView(Context context)
	{
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Converts the 2 dp default to pixels once; for example, a density of 3 gives 6 px. The
		// value is not recomputed later.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				borderWidth, getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 边框为白色
		paint.setColor(Color.parseColor("#FFFFFF"));
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Radius is half the width minus the padding; for example, a width of 1080 with padding
		// 180 gives a radius of 360. The height is used only to centre the circle vertically, and
		// integer division drops odd pixels.
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2-horizontalPadding, paint);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		// The view is not invalidated here, so a new padding appears only on the next draw.
		this.horizontalPadding = mHorizontalPadding;
	}

}
