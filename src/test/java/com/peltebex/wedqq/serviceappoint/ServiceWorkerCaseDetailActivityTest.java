/*
 * Checks that appointing from a case page opens the form with the case's own craftsman. The case's
 * id is 2 but its craftsman_id is 1, and a craftsman 2 also exists, so a form showing craftsman 2
 * would mean the case id had been sent as the craftsman id. The page is started through
 * ServiceWorkerCaseDetailActivity.start from a bare host, and the form is built from the intent
 * the page started.
 */
package com.peltebex.wedqq.serviceappoint;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A craftsman's case. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWorkerCaseDetailActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        ServerReplies.logOut();
    }

    // Job: 预约 on a case opens the form with the case's craftsman (it sent the case's id as the craftsman's).
    @Test
    public void aCasesAppointmentIsWithItsCraftsman() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        ServerReplies.logIn();
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'token': 't-1'}], 'service_cate': ["
                + "{'id': '1', 'name': '林晓', 'price': '3800'}, {'id': '2', 'name': '周宁', 'price': '2800'}],"
                + " 'service_case': [{'id': '2', 'craf_case': {'id': '2', 'craftsman_id': '1', 'title': '草坪上的森系婚礼'}, 'files': []}]}");
        try {
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            ServiceWorkerCaseDetailActivity.start(from, "2");
            ServiceWorkerCaseDetailActivity page = Robolectric.buildActivity(ServiceWorkerCaseDetailActivity.class,
                    shadowOf(from).getNextStartedActivity()).setup().get();
            // The case title appearing is the sign that the detail has loaded, so the 预约 tap acts
            // on a filled page.
            ServerReplies.until(() -> Finger.shownTexts(page.getWindow().getDecorView()).contains("草坪上的森系婚礼"));
            Finger.tap(page.findViewById(R.id.tvAppoint));
            ServerReplies.until(() -> shadowOf(page).peekNextStartedActivity() != null);
            ServiceAppointmentDetailActivity form = Robolectric.buildActivity(ServiceAppointmentDetailActivity.class,
                    shadowOf(page).getNextStartedActivity()).setup().get();
            ServerReplies.until(() -> form.findViewById(R.id.tv_submit).isShown());
            View price = form.findViewById(R.id.tv_host_price);
            // scrolled to it, as a finger would
            price.requestRectangleOnScreen(new Rect(0, 0, price.getWidth(), price.getHeight()), true);
            ServerReplies.until(() -> true);
            String shown = Finger.shownTexts(form.getWindow().getDecorView());
            // Expects craftsman 1's name and his price of 3800, not craftsman 2's 2800.
            assertTrue(shown, shown.contains(";林晓;3800;"));
        } finally {
            server.stop();
        }
    }
}
