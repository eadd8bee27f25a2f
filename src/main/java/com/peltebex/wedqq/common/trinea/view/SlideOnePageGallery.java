/*
 * A Gallery that moves exactly one item per fling: onFling ignores the velocity and sends a left
 * or right D-pad key to onKeyDown, which Gallery handles as a step to the adjacent item.
 */
package com.peltebex.wedqq.common.trinea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class SlideOnePageGallery extends Gallery {

	public SlideOnePageGallery(android.content.Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	public SlideOnePageGallery(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public SlideOnePageGallery(Context context){
		super(context);
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2){
		// A finger moving rightward (e2 right of e1) counts as scrolling left, toward earlier
		// items.
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
		int keyCode;
		if(isScrollingLeft(e1, e2)){
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		} else{
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		onKeyDown(keyCode, null);
		return true;
	}
}
