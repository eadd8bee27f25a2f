// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (com.scwang.smartrefresh.layout.constant, not served by any
// registry): how the header or footer moves while pulled. Each value carries the matching style of the
// 2.x stand-in (constant.SpinnerStyle) that ClassicsHeader and ClassicsFooter keep.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate(constant.SpinnerStyle.d),
    Scale(constant.SpinnerStyle.e);

    public final constant.SpinnerStyle style;

    SpinnerStyle(constant.SpinnerStyle style) {
        this.style = style;
    }
}
