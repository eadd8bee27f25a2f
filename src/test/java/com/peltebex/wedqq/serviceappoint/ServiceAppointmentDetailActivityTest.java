/*
 * Tests the appointment detail screen against a local example server that is seeded in each test
 * with users and service_appoint records. Each record's process status and cancel_status decide
 * which action the screen offers. Every test sets the splash state, logs in, starts the server,
 * opens the screen through open() and stops the server in finally, so a failed assertion does not
 * leave it running. tearDown resets the static splash state and the login so that one test's state
 * does not leak into the next.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.serviceappoint.bean.CraftsManItem;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A craftsman's appointment: its state and what the user does with it. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAppointmentDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    /**
     * Opens the detail the way the app does: openDetail runs from a bare host activity, and the
     * intent it started feeds a new ServiceAppointmentDetailActivity, so the extras are exactly
     * those openDetail writes. The wait for the submit button to show is the sign that the
     * appointment has loaded.
     */
    private static ServiceAppointmentDetailActivity open(String appointmentId) {
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ServiceAppointmentDetailActivity.openDetail(from, "1", appointmentId);
        ServiceAppointmentDetailActivity page = Robolectric.buildActivity(ServiceAppointmentDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ServerReplies.until(() -> page.findViewById(R.id.tv_submit).isShown());
        return page;
    }

    // Job: 取消预约 of a waiting appointment cancels it on the server, and the screen closes.
    @Test
    public void cancellingAnAppointmentCloses() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Both appointments are in the waiting state named by the test (status 1, cancel_status
        // 1), in which the cancel action shows; the test opens appointment 5.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_appoint': ["
                + "{'id': '5', 'user_id': '1', 'craftsman_id': '1', 'process': {'status': '1', 'cancel_status': '1', 'title': '金牌司仪'}},"
                + "{'id': '6', 'user_id': '1', 'craftsman_id': '2', 'process': {'status': '1', 'cancel_status': '1', 'title': '资深司仪'}}]}");
        try {
            ServiceAppointmentDetailActivity page = open("5");
            View cancel = page.findViewById(R.id.tv_cancel_appoint);
            ServerReplies.until(() -> cancel.isShown());
            // scrolled to it, as a finger would
            cancel.requestRectangleOnScreen(new Rect(0, 0, cancel.getWidth(), cancel.getHeight()), true);
            Finger.tap(cancel);
            ServerReplies.until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
            // The cancel passes through a confirmation dialog, and the test presses its positive
            // button the way a user would.
            Finger.tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
            // One idle second covers both delays together: 50 ms plus 500 ms is 550 ms, which is
            // under 1000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the request waits 50 ms, the loading 500 ms
            ServerReplies.until(page::isFinishing);
            // The latest toast text is the failure message, so a failed cancel reports what the
            // screen told the user.
            assertTrue(ShadowToast.getTextOfLatestToast(), page.isFinishing());
        } finally {
            server.stop();
        }
    }

    // Job: 确认见面 changes the appointment's state, which it shows when it opens again (not another's).
    @Test
    public void aConfirmedMeetingShowsWhenTheAppointmentOpensAgain() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Both appointments are in the met-but-unconfirmed state (status 2, cancel_status 0), so
        // the second one can show that confirming the first leaves it unchanged.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_appoint': ["
                + "{'id': '5', 'user_id': '1', 'craftsman_id': '1', 'process': {'status': '2', 'cancel_status': '0', 'title': '金牌司仪'}},"
                + "{'id': '6', 'user_id': '1', 'craftsman_id': '2', 'process': {'status': '2', 'cancel_status': '0', 'title': '资深司仪'}}]}");
        try {
            ServiceAppointmentDetailActivity page = open("5");
            Finger.tap(page.findViewById(R.id.tv_submit));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ServerReplies.until(() -> ShadowToast.getTextOfLatestToast() != null);
            // open("5") builds a fresh screen, so the label comes from the state the server saved,
            // not from the first screen's memory.
            assertTrue(Finger.shownTexts(open("5").getWindow().getDecorView()).endsWith("服务完成，去评价;"));
            // Appointment 6 still offers 确认双方已见面, which proves that the confirmation changed only
            // record 5.
            assertTrue(Finger.shownTexts(open("6").getWindow().getDecorView()).endsWith("确认双方已见面;"));
        } finally {
            server.stop();
        }
    }

    // Job: an appointment waiting for its first payment shows the craftsman it was made with (the answer held
    // only his id).
    @Test
    public void anAppointmentToPayShowsItsCraftsman() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_cate': ["
                + "{'id': '1', 'name': '林晓', 'tag': '中英双语', 'price': '3800'}, {'id': '2', 'name': '周宁', 'tag': '户外婚礼', 'price': '2800'}],"
                + " 'service_appoint': [{'id': '5', 'user_id': '1', 'craftsman_id': '2', 'username': '李雷', 'process': {'status': '6', 'cancel_status': '0'}}]}");
        try {
            ServiceAppointmentDetailActivity page = open("5");
            View name = page.findViewById(R.id.tv_host_name);
            // scrolled to it, as a finger would
            name.requestRectangleOnScreen(new Rect(0, 0, name.getWidth(), name.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            String shown = Finger.shownTexts(page.getWindow().getDecorView());
            // The name and tag appear in one text, joined by a tab, a bar and a tab.
            assertTrue(shown, shown.contains(";周宁\t|\t户外婚礼;"));
        } finally {
            server.stop();
        }
    }

    // Job: a comment on a finished appointment (去评价) shows among its craftsman's comments (ServiceCateDetailActivity).
    @Test
    public void aCommentShowsOnItsCraftsmansPage() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        // Status 5 is the finished appointment that offers a comment box; craftsman 2 has an empty
        // case list, so only comments fill his page.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_cate': [{'id': '2', 'name': '周宁', 'craf': {'id': '2', 'name': '周宁'}, 'cases': []}],"
                + " 'service_appoint': [{'id': '5', 'user_id': '1', 'craftsman_id': '2', 'process': {'status': '5', 'cancel_status': '0'}}]}");
        try {
            ServiceAppointmentDetailActivity page = open("5");
            ((EditText) page.findViewById(R.id.et_publish_comment)).setText("仪式很顺利");
            Finger.tap(page.findViewById(R.id.tv_submit));
            ServerReplies.until(page::isFinishing);
            // Builds the bean that ServiceCateDetailActivity reads from "current_bean". Id 2
            // matches the appointment's craftsman_id.
            CraftsManItem craftsman = new CraftsManItem();
            craftsman.id = "2";
            craftsman.cate = "1";
            ServiceCateDetailActivity cate = Robolectric.buildActivity(ServiceCateDetailActivity.class,
                    new Intent(page, ServiceCateDetailActivity.class).putExtra("current_bean", craftsman)).setup().get();
            View window = cate.getWindow().getDecorView();
            // the comment's row, with the time it was written (its words lie under 预约)
            ServerReplies.until(() -> Finger.shownTexts(window).matches(".*;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d;预约;"));
            // Passes the whole shown text as the failure message.
            assertTrue(Finger.shownTexts(window), Finger.shownTexts(window).matches(".*;\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d;预约;"));
        } finally {
            server.stop();
        }
    }
}
