/*
 * An ImageView that reports its measured size to one optional listener after every measure pass.
 * onMeasure lets the superclass measure first, so getMeasuredWidth and getMeasuredHeight already
 * hold the new values when the callback runs. The view can be measured many times, and the
 * listener hears each one.
 */
package com.peltebex.wedqq.special.ui.pictures.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {


    private OnMeasureListener listener;

    /**
     * Replaces any earlier listener. Passing null stops the callbacks.
     */
    public void setOnMeasureListener(OnMeasureListener listener) {
        this.listener = listener;
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(listener!=null){
            listener.onMeasured(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    public interface OnMeasureListener{
        public void onMeasured(int width,int height);
    }

}
