// Stand-in for PullToZoomView's PullToZoomScrollViewEx (com.zww.pulltozoomview, not served by any registry): a
// scroll view; its subclasses only listen to its scrolling, none sets a zoom header, so no zooming is done.
package com.zww.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {

    public PullToZoomScrollViewEx(Context context) {
        super(context);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
