package com.peltebex.wedqq.testing;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import static org.junit.Assert.assertTrue;

/** A finger for the screen tests: a tap sent through the window, as a user's touch, not a performClick. */
public final class Finger {

    private Finger() {
    }

    /**
     * Touches down and up at the middle of the part of the view that shows, through its window's root, so a view
     * covered there gives the touch to the view over it; fails when nothing of the view shows. The click it
     * causes runs once the main looper runs. Returns the part that shows.
     */
    public static Rect tap(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        return shown;
    }
}
