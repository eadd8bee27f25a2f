// Stand-in for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh.layout, not served): a footer line
// showing the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView {
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    /** For the 1.x SpinnerStyle: sets the 2.x style it carries. */
    public ClassicsFooter setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle style) {
        return setSpinnerStyle(style.style);
    }

    public void onLoadStateChanged(boolean loading, boolean noMoreData) {
        setText(noMoreData ? "没有更多数据了" : loading ? "正在加载..." : "加载完成");
    }
}
