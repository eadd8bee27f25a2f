/*
 * Abstract base for the discovery section views, where each subclass must report its section
 * through getWeddingTypeIndex.
 */
package com.peltebex.wedqq.amain.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 发现婚礼模块view基类
 */
public abstract class BaseDiscoveryWeddingView extends LinearLayout {
    public BaseDiscoveryWeddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract int getWeddingTypeIndex();
}
