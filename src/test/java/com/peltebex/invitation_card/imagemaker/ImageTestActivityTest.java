package com.peltebex.invitation_card.imagemaker;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The picture test page: pictures picked for its three places and joined. */
@RunWith(RobolectricTestRunner.class)
public class ImageTestActivityTest {

    // Job: a result for request 9 (the picture editor's) comes back cancelled, with no data: the page stays open.
    @Test
    public void aCancelledEditorLeavesThePageOpen() {
        ImageTestActivity page = Robolectric.buildActivity(ImageTestActivity.class).setup().visible().get();
        shadowOf(page).callOnActivityResult(9, Activity.RESULT_CANCELED, null);
        assertFalse(page.isFinishing());
    }
}
