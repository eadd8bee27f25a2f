/*
 * Checks that TagActivity's start call and its finish set slide transitions. The enter animation
 * is read from the launching activity right after start. The intent it started is then built into
 * the page, and after finish the page's own pending enter and exit animations are read.
 */
package com.peltebex.wedqq.setting.activity;

import android.app.Activity;

import com.peltebex.wedqq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TagActivityTest {

    // Job: the tag page slides in from the right when opened and back out to the right when closed.
    @Test
    public void slidesInAndBackOut() {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        TagActivity.start(from);
        // This is read from the caller, not the page, so the transition has to be set on the
        // activity passed to start.
        assertEquals(R.anim.right_slide_in, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
        TagActivity screen = Robolectric.buildActivity(TagActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        screen.finish();
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.left_slide_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_slide_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }
}
