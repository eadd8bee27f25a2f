// Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh.layout, not served): a header line
// showing the refresh state and the last update time.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import constant.SpinnerStyle;

public class ClassicsHeader extends LinearLayout {
    protected final TextView mTitleText;
    protected final TextView mLastUpdateText;
    protected DateFormat mLastUpdateFormat;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.d;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mLastUpdateText = new TextView(context);
        addView(mTitleText);
        addView(mLastUpdateText);
    }

    /** setSpinnerStyle */
    public ClassicsHeader F(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    /** setTimeFormat */
    public ClassicsHeader N(DateFormat format) {
        mLastUpdateFormat = format;
        setLastUpdateTime(new Date());
        return this;
    }

    /** setSpinnerStyle, 1.x */
    public ClassicsHeader a(com.scwang.smartrefresh.layout.constant.SpinnerStyle style) {
        return F(style.style);
    }

    /** setTimeFormat, 1.x */
    public ClassicsHeader a(DateFormat format) {
        return N(format);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        if (mLastUpdateFormat != null) {
            mLastUpdateText.setText(mLastUpdateFormat.format(time));
        }
        return this;
    }

    public void onRefreshStateChanged(boolean refreshing) {
        mTitleText.setText(refreshing ? "正在刷新..." : "刷新完成");
        if (!refreshing) {
            setLastUpdateTime(new Date());
        }
    }
}
