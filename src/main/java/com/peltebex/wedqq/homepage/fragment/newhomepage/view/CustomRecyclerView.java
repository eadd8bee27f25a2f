/*
 * Lets a RecyclerView stop its parent ViewGroup from taking over touch gestures. The
 * parentIntercept flag decides the behaviour, and callers can change it through setParentIntercept
 * at any time.
 */
package com.peltebex.wedqq.homepage.fragment.newhomepage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {
    /**
     * Defaults to true, so the parent may intercept until a caller passes false.
     */
    private boolean parentIntercept=true;
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the flag is false, the request is sent on every dispatched event, not just once.
        // This matters because ViewGroup clears the disallow flag when a new ACTION_DOWN arrives.
        if(!parentIntercept){
            getParent().requestDisallowInterceptTouchEvent(true);//如果父viewgroup初始化不拦截事件则此处设置拦截，防止事件传递到父控件
        }
        return super.dispatchTouchEvent(ev);
    }
    public void setParentIntercept(boolean intercept){
        this.parentIntercept=intercept;
    }
}
