// Stand-in for the toast library ToastUtils' "AliPay" style (com.hjq.toast.style.ToastAliPayStyle, not served by
// any registry), with only the members its one subclass calls: dp2px(float) = dp to px; and, under the short name
// that subclass uses, i() = a size in px of the style whose real name was lost, here the toast text's
// horizontal padding (16dp in this style).
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

public class ToastAliPayStyle {
    private final Context mContext;

    public ToastAliPayStyle(Context context) {
        mContext = context;
    }

    protected int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                mContext.getResources().getDisplayMetrics());
    }

    public int i() {
        return dp2px(16);
    }
}
