/*
 * Drops any click that arrives within 600 ms of the last accepted click, and logs each accepted
 * click before passing it to onDebouncedClick. The last accepted time is kept per listener
 * instance, so separate views with separate listeners debounce independently.
 */
package app.click;

import android.util.Log;
import android.view.View;

import java.util.Calendar;

/**
 * 屏蔽快速点击事件
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    // 两次点击之间的间隔需大于600毫秒
    public static final int DOUBLE_CLICK_INTERVAL = 600;
    /**
     * Starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;

    public abstract void onDebouncedClick(View v);

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The comparison is strict, so a click exactly 600 ms later is dropped. Example: with a
        // click accepted at 1000, a click at 1600 is dropped and one at 1601 passes. Dropped
        // clicks do not update the time.
        if (currentTimeMillis - lastClickTime > DOUBLE_CLICK_INTERVAL) {
            lastClickTime = currentTimeMillis;
            Log.e("NoDoubleClickListener", v.getContext().getClass().getSimpleName() + "|" + v.getId());
            onDebouncedClick(v);
        }
    }

}
