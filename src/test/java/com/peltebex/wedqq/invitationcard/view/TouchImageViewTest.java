/*
 * Loads one PNG file into two TouchImageView instances in turn and recycles the first view's
 * bitmaps between the two loads. It then checks that the second view still gets a drawable. The
 * loads complete asynchronously, so waitForPicture polls.
 */
package com.peltebex.wedqq.invitationcard.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The card page's touch image: a picture loaded through Glide. */
@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    // One page's image is recycled; another page with the same picture still shows it.
    @Test
    public void aRecycledPageLeavesTheLoadersPictureToTheNextPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(activity.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 50x50 PNG is written to the cache directory so the loader gets a real file path.
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        TouchImageView first = new TouchImageView(activity);
        TouchImageView second = new TouchImageView(activity);
        frame.addView(first, new FrameLayout.LayoutParams(100, 100));
        frame.addView(second, new FrameLayout.LayoutParams(100, 100));

        // The trailing false is passed as it stands. The same path and size are used for both
        // views.
        first.loadImageFit(picture.getPath(), 100, 100, false);
        assertNotNull(waitForPicture(first));
        // The recycle comes after the first load has produced a drawable and before the second
        // load starts, which is the order this test depends on.
        first.recycleBitmaps();
        second.loadImageFit(picture.getPath(), 100, 100, false);
        assertNotNull(waitForPicture(second));
    }

    private static Object waitForPicture(TouchImageView view) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep each, about 5 seconds in all, and idles the
        // main looper every round so posted results are delivered. It returns whatever drawable is
        // present, which is null on timeout.
        for (int wait = 0; view.getDrawable() == null && wait < 250; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return view.getDrawable();
    }
}
