/*
 * Stacks a zoomable image view and a circular border view, both filling this layout, with the
 * border added last so it draws on top. Both children get the same horizontal padding, so the
 * drawn circle and the zoom view's crop area stay aligned. Bitmaps go in through setBitmap, and
 * the crop comes out through getClippedBitmap, which delegates to the zoom view.
 */
package com.peltebex.wedqq.center.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.peltebex.wedqq.user.center.cropimage.ClipZoomImageView;

public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	public ClipZoomImageView getmZoomImageView() {
		return zoomImageView;
	}

	/**
	 * The default of 60 is treated as dp and converted to pixels in the constructor.
	 */
	private int horizontalPadding = 60;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		this.addView(borderView, lp);
		// With density 2, the default 60 dp becomes 120 px before it is passed to both children.
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * Passes the value to both children unchanged, with no dp conversion, so callers supply
	 * pixels.
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.horizontalPadding = mHorizontalPadding;
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	public Bitmap getClippedBitmap()
	{
		return zoomImageView.clip();
	}

	public void setBitmap(Bitmap bitmap){
		zoomImageView.setImageBitmap(bitmap);
	}
}
