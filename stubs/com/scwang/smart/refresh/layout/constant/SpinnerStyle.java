// Stand-in for SmartRefreshLayout's SpinnerStyle (com.scwang.smart.refresh.layout.constant, not served).
package com.scwang.smart.refresh.layout.constant;

public class SpinnerStyle {
    /**
     * Only Translate and Scale are defined here; the library's FixedBehind, FixedFront and
     * MatchLayout styles are absent.
     */
    public static final SpinnerStyle Translate = new SpinnerStyle(0, true, false);
    public static final SpinnerStyle Scale = new SpinnerStyle(1, true, true);

    public final int ordinal;
    public final boolean front;
    public final boolean scale;

    protected SpinnerStyle(int ordinal, boolean front, boolean scale) {
        this.ordinal = ordinal;
        this.front = front;
        this.scale = scale;
    }
}
