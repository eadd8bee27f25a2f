/*
 * Opens the reply screen through GuestReturnEditActivity.start with id "88" and checks its send
 * button: disabled while the field is empty, enabled by any text, blank text answered with a toast
 * and no dialog, and real text answered with a loading dialog that then closes while the text and
 * the screen stay.
 */
package com.peltebex.invitation_card.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A reply to the card's guests: sent only with words in it, and kept on screen when it cannot be sent. */
@RunWith(RobolectricTestRunner.class)
public class GuestReturnEditActivityTest {

    @After
    public void tearDown() {
        // The field is static, so it is cleared after each test to keep its value from reaching
        // the next test in the same run.
        SplashActivity.splashState = null;
    }

    @Test
    public void replyNeedsWordsAndStaysWhenNotSent() throws InterruptedException {
        SplashActivity.splashState = "isSplashInit";
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // The intent is taken from what start launched, so the screen is built with exactly the
        // extras start puts in.
        GuestReturnEditActivity.start(from, "88");
        Intent intent = shadowOf(from).getNextStartedActivity();
        GuestReturnEditActivity screen = Robolectric.buildActivity(GuestReturnEditActivity.class, intent).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.et_content);
        TextView send = (TextView) screen.findViewById(R.id.btn_confirm_commit);
        assertFalse(send.isEnabled());

        // Three spaces already enable the button, so the blank check happens on the click, with a
        // toast and no dialog.
        content.setText("   ");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("填写内容后才能提交哦", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        content.setText(" 谢谢你们的祝福 ");
        send.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Polls at most 200 times, 50 ms apart (about 10 s), idling the main looper each pass so
        // callbacks posted from other threads run, and stops once the dialog hides.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(loading.isShowing());
        // The text keeps its surrounding spaces, and the screen is not finishing.
        assertEquals(" 谢谢你们的祝福 ", content.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
