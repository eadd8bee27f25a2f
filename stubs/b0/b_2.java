// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview.builder, not served), under the short
// names the callers use: J = setType, s = setLayoutRes, e = isCyclic, l = setDate, x = setRangDate,
// k = setContentTextSize, r = setLabel, d = isCenterLabel, f = setOutSideCancelable, n = setDividerColor, b = build.
package b0;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class b_2 extends TimePickerBuilder {

    public b_2(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    public b_2 J(boolean[] type) {
        setType(type);
        return this;
    }

    public b_2 s(int res, CustomListener customListener) {
        setLayoutRes(res, customListener);
        return this;
    }

    public b_2 e(boolean cyclic) {
        isCyclic(cyclic);
        return this;
    }

    public b_2 l(Calendar date) {
        setDate(date);
        return this;
    }

    public b_2 x(Calendar startDate, Calendar endDate) {
        setRangDate(startDate, endDate);
        return this;
    }

    public b_2 k(int textSizeContent) {
        setContentTextSize(textSizeContent);
        return this;
    }

    public b_2 r(String year, String month, String day, String hours, String mins, String seconds) {
        setLabel(year, month, day, hours, mins, seconds);
        return this;
    }

    public b_2 d(boolean isCenterLabel) {
        isCenterLabel(isCenterLabel);
        return this;
    }

    public b_2 f(boolean cancelable) {
        setOutSideCancelable(cancelable);
        return this;
    }

    public b_2 n(int dividerColor) {
        setDividerColor(dividerColor);
        return this;
    }

    public f0.b_2 b() {
        return new f0.b_2(mPickerOptions);
    }
}
