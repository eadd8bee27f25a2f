/*
 * Reuses the inherited toast style and overrides one value, returning 20 dp converted to pixels.
 */
package com.peltebex.haloutil.toast;

import android.content.Context;

import com.hjq.toast.style.ToastAliPayStyle;

public class ToastBOEStyle extends ToastAliPayStyle {
    public ToastBOEStyle(Context context) {
        super(context);
    }

    @Override
    public int i() {
        return dp2px(20.0F);
    }
}
