/*
 * Scroll view with pull-to-zoom behavior that passes every scroll position change to one optional
 * listener. The change is passed on after the parent class has handled it.
 */
package com.peltebex.wedqq.center.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zww.pulltozoomview.PullToZoomScrollViewEx;

/**
 * 滑动监听的scrollview
 */
public class MyScrollView extends PullToZoomScrollViewEx {

    /**
     * Holds at most one listener. Setting a new one replaces the old one, and null turns the
     * callbacks off.
     */
    private OnScrollViewListener scrollListener = null;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(OnScrollViewListener scrollListener){
        this.scrollListener = scrollListener;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScroll(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollViewListener {
        void onScroll(MyScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
