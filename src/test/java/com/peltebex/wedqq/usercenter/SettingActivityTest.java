/*
 * Checks the settings screen, started through SettingActivity.start from a plain launcher activity
 * and then built from the captured intent. Tests cover the version row, clearing a cache file that
 * the screen measures, and a logout that happens only after confirming. confirm() idles the main
 * looper so the dialog is up, clicks the given button, and idles again so the click's handler
 * runs.
 */
package com.peltebex.wedqq.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;
import com.peltebex.wedqq.baserooter.login.bean.UserLoginData;
import com.peltebex.wedqq.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.core.LoginSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen the user centre opens: its version, clearing the cache it measures, and logging out after a confirm. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * A plain activity, rebuilt before each test, used to start the settings screen and as context
     * for the login store.
     */
    private Activity from;

    @Before
    public void setUp() {
        SplashActivity.splashState = "isSplashInit";
        from = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        // Clears any saved login; only the logout test saves one.
        LoginSession.clear(from);
    }

    private SettingActivity open() {
        SettingActivity.start(from);
        return (SettingActivity) Robolectric.buildActivity(SettingActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void confirm(int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // In the production environment the version row shows the manifest's version and no install time.
    @Test
    public void theVersionShowsWithoutTheInstallTime() {
        TextView version = (TextView) open().findViewById(R.id.tv_code);
        assertEquals("v1.0", version.getText().toString());
        assertTrue(version.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // Written before open(), because the size is read when the screen opens. 2048 bytes
        // divided by 1024 shows as "2.00KB".
        File cached = new File(from.getCacheDir(), "page.json");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = open();
        TextView size = (TextView) screen.findViewById(R.id.tv_cache);
        assertEquals("2.00KB", size.getText().toString());

        screen.findViewById(R.id.ll_cache_clear).performClick();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        // After the clear, the same view shows "0K".
        assertEquals("0K", size.getText().toString());
    }

    @Test
    public void logoutOnlyAfterConfirming() throws InterruptedException {
        UserLoginBean login = new UserLoginBean();
        login.data = new UserLoginData();
        login.data.token = "web-token";
        // A saved token makes the logout row visible.
        LoginSession.saveLoginInfo(from, login);

        SettingActivity screen = open();
        View logout = screen.findViewById(R.id.tv_login_out);
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // Cancelling keeps the login and leaves the screen open.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(LoginSession.isLoggedIn());
        assertFalse(screen.isFinishing());

        Thread.sleep(700); // the button ignores a second tap within 600 ms
        logout.performClick();
        // Confirming clears the login and finishes the screen.
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertFalse(LoginSession.isLoggedIn());
        assertTrue(screen.isFinishing());
    }
}
