package com.peltebex.wedqq.easeim.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.peltebex.wedqq.easeim.drawable.RecyclingDrawable;

/**
 * 使用RecyclingDrawable通知图片的显示状态
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RecyclingImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		// This has been detached from Window, so clear the drawable
		setImageDrawable(null);
		
		// This runs after clearing, so the old drawable has already been told it is no longer
		// displayed.
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Keep hold of previous Drawable
		final Drawable previousDrawable = getDrawable();
		// Call super to set new Drawable
		super.setImageDrawable(drawable);
		// Notify new Drawable that it is being displayed
		notifyDrawable(drawable, true);
		// Notify old Drawable so it is no longer being displayed
		notifyDrawable(previousDrawable, false);
	}

	/**
	 * Notifies the drawable of its displayed state, also the layers of a LayerDrawable
	 */
	private static void notifyDrawable(Drawable drawable, final boolean isDisplayed) {
		// null and non-recycling drawables fall through both checks and are ignored, so a null new
		// or previous drawable is harmless.
		if (drawable instanceof RecyclingDrawable) {
			((RecyclingDrawable) drawable).setRecycled(isDisplayed);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			// Layers are visited recursively, so nested LayerDrawables are covered too.
			for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
				notifyDrawable(layerDrawable.getDrawable(i), isDisplayed);
			}
		}
	}
}
