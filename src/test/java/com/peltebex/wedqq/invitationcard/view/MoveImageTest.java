/*
 * Checks that MoveImage follows a slow drag. The image's bounds are mapped through its matrix
 * before and after a synthetic sequence of touch events, and the left edges are compared.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card's movable image: a finger drags it across its frame. */
@RunWith(RobolectricTestRunner.class)
public class MoveImageTest {

    // A finger moved 2 pixels an event, 20 times to the right, takes the image along, less than the touch slop behind.
    @Test
    public void aDragInSmallStepsMovesTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoveImage image = new MoveImage(activity);
        // With the MATRIX scale type, getImageMatrix is the transform actually drawn, so mapping
        // the bitmap's 100x100 rect gives its on-screen bounds.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        activity.setContentView(image, new ViewGroup.LayoutParams(400, 400));
        // Idling lets the 400x400 layout happen before the starting bounds are read.
        shadowOf(Looper.getMainLooper()).idle();
        RectF before = new RectF(0, 0, 100, 100);
        image.getImageMatrix().mapRect(before);

        long down = SystemClock.uptimeMillis();
        // All events share this down time. The finger starts at (200, 200).
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int step = 1; step <= 20; step++) {
            // Each move adds 2 px and 10 ms, so step 20 is at x = 240, 40 px from the start, sent
            // as twenty small moves rather than one.
            image.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, 200 + step * 2, 200, 0));
        }
        image.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, 240, 200, 0));

        RectF after = new RectF(0, 0, 100, 100);
        image.getImageMatrix().mapRect(after);
        // The image must move more than 40 minus the touch slop. For example, with a slop of 8 the
        // left edge must shift by more than 32 px.
        assertTrue(after.left - before.left > 40 - ViewConfiguration.get(activity).getScaledTouchSlop());
    }
}
