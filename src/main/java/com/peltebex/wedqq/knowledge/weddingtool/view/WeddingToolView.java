/*
 * A LinearLayout with only the two standard constructors and no behaviour of its own, so layout
 * XML can inflate it by class name.
 */
package com.peltebex.wedqq.knowledge.weddingtool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 婚礼工具页的视图容器
 */
public class WeddingToolView extends LinearLayout {

    public WeddingToolView(Context context) {
        super(context);
    }

    public WeddingToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
