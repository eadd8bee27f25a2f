/*
 * Launches SplashActivity as the launcher would, then drives its privacy dialogs, its ad countdown
 * and its hand-off to the home page. launch builds and idles the splash and keeps its controller
 * so a test can tear the activity down itself. waitForStartedActivity polls the splash for the
 * next intent it started. The two ad tests start a local server with a landing route and an image
 * route, and its one or two landing records become the ad.
 */
package com.peltebex.wedqq.splash;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.time.Duration;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.HomePageActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppConfig;
import app.share.PrivacyVersion;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: privacy consent on a first start, then the home page once the splash's banner request fails. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * Kept from the last launch so backDuringTheAdOpensNothingLater can pause, stop and destroy
     * the same splash.
     */
    private ActivityController<SplashActivity> controller;

    private SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();
        // Idles so that work posted during setup has run before the test inspects dialogs or
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Intent waitForStartedActivity(SplashActivity splash) throws InterruptedException {
        // The banner request fails on a worker thread (no server at the configured address) and its
        // failure comes back through the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void agreeingStoresConsentAndGoesToTheHomePage() throws Exception {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the splash's own consent dialog, and on a first start no
        // consent may be stored yet.
        assertSame(splash.reminderDialog.dialog, dialog);
        assertTrue(dialog.isShowing());
        assertFalse(PrivacyVersion.hasAcceptedPrivacy());

        dialog.findViewById(R.id.tv_ok).performClick();

        assertTrue(PrivacyVersion.hasAcceptedPrivacy());
        // The click stores consent at once, but the home page follows only after the banner
        // request's failure is posted back.
        Intent next = waitForStartedActivity(splash);
        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningAsksAgainBeforeQuitting() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();

        Dialog quit = ShadowDialog.getLatestDialog();
        // Declining hides the consent dialog and shows the splash's quit dialog in its place,
        // still with no consent stored.
        assertSame(splash.reminderQuitDialog.dialog, quit);
        assertTrue(quit.isShowing());
        assertFalse(splash.reminderDialog.dialog.isShowing());
        assertFalse(PrivacyVersion.hasAcceptedPrivacy());
    }

    // Back pressed while the ad counts down: the splash is left for good, and no home page opens when the
    // count would have run out (it opened about six seconds later).
    @Test
    public void backDuringTheAdOpensNothingLater() throws Exception {
        // The image src is built on AppConfig's base address, so the ad image is requested under
        // the same base as the api/landing route.
        String image = AppConfig.getBaseUrl() + "img/";
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/landing': {'action': 'list', 'collection': 'landing', 'list': 'landing'},"
                + "  'GET img/{id}': {'action': 'one', 'collection': 'landing'}},"
                + " 'records': {'landing': [{'id': '1', 'title': '婚礼季', 'src': '" + image + "1', 'type': 'blank'}]}}");
        try {
            SplashActivity splash = launch();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            // Waits at most 200 rounds until the countdown text shows. Each round advances the
            // looper clock 10 ms and sleeps 50 ms for the worker thread.
            for (int i = 0; i < 200 && splash.timeText.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(50);
            }
            assertTrue(splash.timeText.isShown());
            splash.onBackPressed();
            // The splash is taken through pause, stop and destroy, so the check below covers a
            // destroyed activity.
            controller.pause().stop().destroy();
            // Eighty rounds of idle and a 100 ms sleep last about eight seconds, longer than the
            // six after which the home page opened.
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            server.stop();
        }
    }

    // With an ad, its 跳过 shows its word inside the window from the moment it shows (before the count's first
    // tick, a second later), and a finger on it goes on to the home page.
    @Test
    public void theAdsSkipShowsItsWordAndGoesOn() throws Exception {
        String image = AppConfig.getBaseUrl() + "img/";
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'api/landing': {'action': 'list', 'collection': 'landing', 'list': 'landing'},"
                + "  'GET img/{id}': {'action': 'one', 'collection': 'landing'}},"
                + " 'records': {'landing': [{'id': '1', 'title': '婚礼季', 'src': '" + image + "1', 'type': 'blank'},"
                + "  {'id': '2', 'title': '新人礼', 'src': '" + image + "2', 'type': 'blank'}]}}");
        try {
            SplashActivity splash = launch();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
            for (int i = 0; i < 200 && splash.timeText.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(50);
            }
            // Checked as soon as the countdown view shows, before its first tick: the skip text
            // must already be set and the view must lie inside the window.
            assertFalse(TextUtils.isEmpty(splash.timeText.getText()));
            assertTrue(splash.timeText.getGlobalVisibleRect(new Rect()));
            Finger.tap(splash.timeText);
            Intent next = waitForStartedActivity(splash);
            assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
