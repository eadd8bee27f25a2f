/*
 * Builds the business-hours screen from a company parsed from inline JSON with hours_type "1",
 * checks that the fixed-hours switch starts checked, then sends a press and a release at the same
 * point of the switch a second apart, and checks that it is still checked once the main looper has
 * run.
 */
package com.peltebex.ewedqq.shop.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.peltebex.awedqq.home.ui.shop.bean.CompanyInfoBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.view.UISwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import library.util.JsonUtil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shop's 营业时间: its fixed-hours switch. */
@RunWith(RobolectricTestRunner.class)
public class CompanyBusinessTimeActivityTest {

    // Job: a finger held still on the switch and lifted, with no move, leaves fixed hours on.
    @Test
    public void aStillLongPressLeavesTheSwitchOn() {
        // Single quotes become double quotes before parsing, so the JSON needs no escapes inside a
        // Java string.
        CompanyInfoBean info = JsonUtil.fromJson("{'company': {'hours_type': '1', 'hours_start': '09:00-18:00'}}".replace('\'', '"'),
                CompanyInfoBean.class);
        CompanyBusinessTimeActivity screen = Robolectric.buildActivity(CompanyBusinessTimeActivity.class,
                new Intent().putExtra("companyInfo", info)).setup().visible().get();
        UISwitchButton button = screen.findViewById(R.id.uiSwitchBtn);
        assertTrue(button.isChecked());
        Rect shown = new Rect();
        // The visible rectangle gives the window coordinates for the touches; a false result would
        // mean they miss the switch.
        assertTrue(button.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        View window = button.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Same point as the down event, 1000 ms later, with no ACTION_MOVE in between: a long,
        // still press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        // Runs main-looper tasks posted up to two seconds ahead, so any delayed reaction to the
        // press has happened before the last check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.isChecked());
    }
}
