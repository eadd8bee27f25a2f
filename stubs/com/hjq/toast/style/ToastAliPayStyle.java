// Stand-in for the toast library ToastUtils' "AliPay" style (com.hjq.toast.style.ToastAliPayStyle, not served by
// any registry), with only the members its one subclass calls, under the short names that subclass uses:
// a(float) = dp to px; i() = a size in px of the style whose real name was lost, here the toast text's
// horizontal padding (16dp in this style).
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

public class ToastAliPayStyle {
    private final Context mContext;

    public ToastAliPayStyle(Context context) {
        mContext = context;
    }

    protected int a(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                mContext.getResources().getDisplayMetrics());
    }

    public int i() {
        return a(16);
    }
}
