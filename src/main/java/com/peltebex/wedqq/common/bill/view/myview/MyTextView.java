/*
 * TextView subclass that switches to the platform monospace typeface after super has applied the
 * XML attributes, so any typeface set in XML is overridden.
 */
package com.peltebex.wedqq.common.bill.view.myview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView{  
     
    public MyTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        this.setTypeface(Typeface.MONOSPACE);
    }  
  
}
