/*
 * Robolectric test that opens the picture pager with an intent carrying no extras. It checks that
 * the pager is drawn inside the window and that the index counter reads empty.
 */
package com.peltebex.dwedqq.choice.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.TextView;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture pager. */
@RunWith(RobolectricTestRunner.class)
public class ChoicePicturesProgressActivityTest {

    // Job: the pager opened without a list of pictures opens, with an empty counter.
    @Test
    public void withoutPicturesThePagerOpensEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoicePicturesProgressActivity.class);
        ActivityController<ChoicePicturesProgressActivity> page = Robolectric.buildActivity(ChoicePicturesProgressActivity.class, intent).setup();
        // getGlobalVisibleRect is true only when part of the view lies inside the window, so this
        // fails if the pager is laid out but hidden or off screen.
        assertTrue(page.get().findViewById(R.id.pictures_wedding_progress_hackvp).getGlobalVisibleRect(new Rect()));
        assertEquals("", ((TextView) page.get().findViewById(R.id.tvIndex)).getText().toString());
        // Runs the rest of the lifecycle in order, so the activity's own teardown code also runs
        // during the test.
        page.pause().stop().destroy();
    }
}
