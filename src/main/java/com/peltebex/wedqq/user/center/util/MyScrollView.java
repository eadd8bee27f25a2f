/*
 * Pull-to-zoom scroll view that passes every scroll position change to one optional listener, so
 * callers can react to the current scroll offset.
 */
package com.peltebex.wedqq.user.center.util;

import android.content.Context;
import android.util.AttributeSet;

import com.zww.pulltozoomview.PullToZoomScrollViewEx;

public class MyScrollView extends PullToZoomScrollViewEx {

    private ScrollViewListener scrollViewListener = null;
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener runs after the parent has handled the change, and is skipped while none is
        // set.
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);

        }
    }

    public interface ScrollViewListener {
        void onScrolled(MyScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;

    }

}
