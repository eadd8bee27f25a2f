// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh.layout, not served): a footer line
// showing the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import constant.SpinnerStyle;

public class ClassicsFooter extends TextView {
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.d;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** setSpinnerStyle */
    public ClassicsFooter F(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    /** setSpinnerStyle, 1.x */
    public ClassicsFooter a(com.scwang.smartrefresh.layout.constant.SpinnerStyle style) {
        return F(style.style);
    }

    public void onLoadStateChanged(boolean loading, boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : "加载完成");
    }
}
