/*
 * Checks that PrivacyVersion keeps asking for consent while nothing or 0 is stored, and stops once
 * 1 is stored. The value is written to the "peltebex_cache" preferences, and SplashActivity
 * launched afterwards shows no dialog.
 */
package app.share;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy consent: asked until version 1 or above is stored, and not asked again on a later start. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyVersionTest {

    @Test
    public void promptStaysUntilVersionOne() {
        // Robolectric gives each test a fresh application with empty preferences, so no version is
        // stored yet.
        assertTrue(PrivacyVersion.needsPrivacyPrompt());
        PrivacyVersion.setPrivacyVersion(0);
        assertTrue(PrivacyVersion.needsPrivacyPrompt());
        assertFalse(PrivacyVersion.hasAcceptedPrivacy());

        PrivacyVersion.setPrivacyVersion(1);
        assertFalse(PrivacyVersion.needsPrivacyPrompt());
        assertTrue(PrivacyVersion.hasAcceptedPrivacy());
        // Kept in the app's preferences, so it outlives this run of the program.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("peltebex_cache", Context.MODE_PRIVATE).getInt("privacy_version", 0));
    }

    @Test
    public void laterStartDoesNotAskAgain() {
        PrivacyVersion.setPrivacyVersion(1);
        // This is the launcher intent a normal start of the app delivers.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // Idling lets anything the splash posts run before looking for a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // A null latest dialog means no prompt was shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(PrivacyVersion.hasAcceptedPrivacy());
    }
}
