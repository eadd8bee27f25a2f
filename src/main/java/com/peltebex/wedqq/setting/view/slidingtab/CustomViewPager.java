/*
 * A ViewPager subclass that only passes its two constructors through, so it behaves like the stock
 * ViewPager and can be declared in XML layouts.
 */
package com.peltebex.wedqq.setting.view.slidingtab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
