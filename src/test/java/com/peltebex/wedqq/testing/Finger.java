package com.peltebex.wedqq.testing;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /** A finger put down on the view and moved half its height (down for 1, up for -1) in steps, then lifted. */
    public static void drag(View view, int direction) {
        float x = view.getWidth() / 2f;
        float from = view.getHeight() * (direction > 0 ? 0.25f : 0.75f);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x,
                    from + direction * step * view.getHeight() / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x,
                from + direction * view.getHeight() / 2f, 0));
    }

    /** The texts that the view and its children show inside the window, each followed by ';'. */
    public static String shownTexts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            texts.append(((TextView) view).getText()).append(';');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
