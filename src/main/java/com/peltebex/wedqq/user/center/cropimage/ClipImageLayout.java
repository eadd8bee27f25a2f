/*
 * Stacks a zoomable image view and the circular border view, both filling the layout, so the
 * circle sits over the image. Both children always receive the same horizontal padding, which
 * keeps the drawn circle aligned with the area clip() uses. getClippedBitmap delegates to the zoom
 * view, and setBitmap forwards the image to it.
 */
package com.peltebex.wedqq.user.center.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 图片剪切布局ClipImageLayout
 */
public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView zoomImageView;
	
	/**
	 * 剪切框
	 */
	private ClipImageBorderView borderView;
	
	/**
	 * 水平方向与View的边距
	 */
	private int horizontalPadding = 60;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);
		
		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		// Added after the image view so the border is drawn on top of it.
		this.addView(borderView, lp);
		
		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
				getResources().getDisplayMetrics());
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 设置水平边距
	 */
	public void setHorizontalPadding(int horizontalPadding)
	{
		// Unlike the constructor default, this value is used as pixels with no dp conversion. It
		// must reach both children, or the circle and the clip area would differ.
		this.horizontalPadding = horizontalPadding;
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap getClippedBitmap()
	{
		return zoomImageView.clip();
	}
	
	/**
	 * zoomImageView对象的get方法
	 */
	 public ClipZoomImageView getmZoomImageView() {
		 return zoomImageView;
	 }

	/**
	 * 设置图片
	 *
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap)
	{
		zoomImageView.setImageBitmap(bitmap);
	}

}
