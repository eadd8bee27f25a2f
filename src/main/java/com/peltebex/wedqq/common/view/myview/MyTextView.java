/*
 * TextView that is set to the system monospace typeface when built from XML, and a later
 * setTypeface call replaces it.
 */
package com.peltebex.wedqq.common.view.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(Typeface.MONOSPACE);
		
	}

}
