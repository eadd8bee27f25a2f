/*
 * Starts the picker through com.lzy.imagepicker.b.d.a from a plain caller activity, then builds
 * HLImageGridActivity from the intent that call started. It taps the back button and expects the
 * grid to finish, and it tears down both activities at the end.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lzy.imagepicker.R;
import com.peltebex.wedqq.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picker as the invitation card's single-image choice opens it (ImagePicker's a(activity, code, crop)): it opens and its back, at the top, goes. */
@RunWith(RobolectricTestRunner.class)
public class HLImageGridActivityTest {

    @Test
    public void theSingleImagePickerOpensAndGoesBack() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        com.lzy.imagepicker.b.d.a(caller.get(), 4097, false);
        // The intent the call started is taken from the caller's shadow and reused to build the
        // grid activity.
        Intent started = shadowOf(caller.get()).getNextStartedActivity();

        ActivityController<HLImageGridActivity> controller = Robolectric.buildActivity(HLImageGridActivity.class, started).setup();
        View back = controller.get().findViewById(R.id.btn_back);
        // The tapped back button's top edge must be 0, at the very top of the screen.
        assertEquals(0, Finger.tap(back).top);
        // The click's follow-up work runs only once the main looper is idled, before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // Both controllers are taken through pause, stop and destroy so neither activity stays
        // alive after the test.
        controller.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
