/*
 * Adapts the debounced click hook of NoDoubleClickListener to an abstract onViewClick method that
 * subclasses implement.
 */
package com.peltebex.app.listener;

import android.view.View;

import app.click.NoDoubleClickListener;

/**
 * 屏蔽快速点击事件：两次点击间隔不足 NoDoubleClickListener.DOUBLE_CLICK_INTERVAL 时忽略后一次，
 * 通过的点击交给 onViewClick。
 */
public abstract class ViewClickListener extends NoDoubleClickListener {

    public abstract void onViewClick(View v);

    @Override
    public void onDebouncedClick(View v) {
        onViewClick(v);
    }
}
