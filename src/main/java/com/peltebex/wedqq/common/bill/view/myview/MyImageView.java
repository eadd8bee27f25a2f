/*
 * ImageView subclass that only forwards the XML inflation constructor and adds no behaviour of its
 * own.
 */
package com.peltebex.wedqq.common.bill.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView{  
     
    public MyImageView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
}
