/*
 * Runs the crop screen from start to end. A 400 by 300 red PNG is written to the cache,
 * CropImageActivity.start2 is called from a bare Activity, and the start-for-result it records is
 * replayed to build the crop screen. After the top bar's right title is clicked, the test polls
 * until the screen finishes. It then checks that the result's "path" names a PNG in a CropIcon
 * folder and that the decoded image is square.
 */
package com.peltebex.wedqq.user.center;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    // Job: cropping a picked photo -- the framed square is saved as a PNG and its path handed back as the result.
    @Test
    public void theSquareIsSavedAndHandedBack() throws IOException, InterruptedException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // Under Robolectric, start2 only records the intent; the next line takes it back so its
        // request code and extras can be checked and reused.
        CropImageActivity.start2(from, photo.getAbsolutePath());
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(8247, started.requestCode);
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();

        screen.findViewById(R.id.topBarRightTitle).performClick();
        // Polls up to 200 times, 20 ms apart (at most 4 s), and returns silently; the assertion
        // below is what fails if the screen has not finished by then.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) Thread.sleep(20);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        File cropped = new File(result.getStringExtra("path"));
        assertTrue(cropped.getParentFile().getPath().endsWith("CropIcon"));
        assertTrue(cropped.getName().endsWith(".png"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // A width above zero is checked first, so a zero-sized image cannot pass the equal-sides
        // check on its own.
        assertTrue(square.getWidth() > 0);
        assertEquals(square.getWidth(), square.getHeight());
    }
}
