/*
 * Checks the collect button on a plan's page against a local example server seeded with the plans
 * from the stub file's records. The test opens the page through PlanDetailLCActivity.start and
 * builds it from the intent that call produced. It then taps collect and watches the icon turn
 * pink. It reopens the page to see the pink icon kept, and taps again to turn it back. The icon
 * helper settles the main looper before it reads which drawable resource is shown, so each check
 * sees the state after the server's answer.
 */
package com.peltebex.wedqq.licheng.plan;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A plan's page (套餐详情): its collect button, which v1/collection answers with the plan's new state. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailLCActivityTest {

    @After
    public void tearDown() {
        // Logging out after each test keeps the login made by logIn from leaking into the next
        // test.
        ServerReplies.logOut();
    }

    // Job: the collect button collects the plan (the icon turns pink, kept when the page opens again) and un-collects it.
    @Test
    public void collectedPlanShowsThePinkIcon() throws Exception {
        // The plan records come from the same stub file the example server uses, so plan "1" and
        // its title "海岛草坪婚礼" are whatever that file holds.
        String plans = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("records").get("plan").toString();
        // Seeds one user with a token next to the plans; the user's id, '1', is what logIn is
        // expected to match.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}], 'plan': " + plans + "}");
        try {
            ServerReplies.logIn();
            LocationStore.resetToDefault(); // the city, as the start saves it
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            // start only records an intent on the bare activity; getNextStartedActivity below
            // takes that intent, so the page gets the extras the app would pass.
            PlanDetailLCActivity.start(from, "1");
            PlanDetailLCActivity page = Robolectric.buildActivity(PlanDetailLCActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            TextView title = (TextView) page.findViewById(R.id.tv_title);
            // A filled title means the plan's detail answer has arrived and been bound; asserting
            // before this would race the request.
            ServerReplies.until(() -> title.getText().length() > 0);
            assertEquals("海岛草坪婚礼", title.getText().toString());
            ImageView collect = (ImageView) page.findViewById(R.id.iv_nav_collection);
            assertEquals(R.drawable.navbar_btn_collect, icon(collect));

            Finger.tap(collect);
            // The icon changes only after the v1/collection answer is applied, so waiting for pink
            // is waiting for the server.
            ServerReplies.until(() -> icon(collect) == R.drawable.navbar_btn_collect_pink);
            assertEquals(R.drawable.navbar_btn_collect_pink, icon(collect));
            // the page opened again shows it kept
            PlanDetailLCActivity.start(from, "1");
            // A second page instance built from a fresh start intent has no local state from the
            // first page, so its pink icon must come from what the server now holds.
            ImageView kept = (ImageView) Robolectric.buildActivity(PlanDetailLCActivity.class, shadowOf(from).getNextStartedActivity())
                    .setup().visible().get().findViewById(R.id.iv_nav_collection);
            ServerReplies.until(() -> icon(kept) == R.drawable.navbar_btn_collect_pink);
            assertEquals(R.drawable.navbar_btn_collect_pink, icon(kept));

            // a second tap (taps within 600 ms are ignored) un-collects it: the icon turns back
            Thread.sleep(650);
            // The tap goes to the first page's button, not the reopened one, so un-collecting is
            // checked on the page that collected.
            Finger.tap(collect);
            ServerReplies.until(() -> icon(collect) == R.drawable.navbar_btn_collect);
            assertEquals(R.drawable.navbar_btn_collect, icon(collect));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            server.stop();
        }
    }

    /**
     * Idles the main looper first so that posted UI updates land, then returns the resource id the
     * shown drawable was created from; callers compare it with R.drawable ids, for example
     * navbar_btn_collect_pink after a collect.
     */
    private static int icon(ImageView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
