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

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends LinearLayout {
    protected final TextView mTitleText;
    protected final TextView mLastUpdateText;
    protected DateFormat mLastUpdateFormat;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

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

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mLastUpdateFormat = format;
        setLastUpdateTime(new Date());
        return this;
    }

    /** For the 1.x SpinnerStyle: sets the 2.x style it carries. */
    public ClassicsHeader setSpinnerStyle(com.scwang.smartrefresh.layout.constant.SpinnerStyle style) {
        return setSpinnerStyle(style.style);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        // With no format set, this stub leaves the update line blank; the library's header starts
        // with a default date format and shows the time without setTimeFormat.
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
