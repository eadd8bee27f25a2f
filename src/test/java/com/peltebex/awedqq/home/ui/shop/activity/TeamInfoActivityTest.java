/*
 * Opens team pages through TeamInfoActivity.start against a local API server and checks the shown
 * texts. The open helper waits for the team name to fill in, and each page is paused, stopped and
 * destroyed before the next one opens or the test ends. One test reads two teams from the example
 * file, along with the second team's case tile. The other serves one team priced only per person
 * and checks the price shown on its description page.
 */
package com.peltebex.awedqq.home.ui.shop.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A team's page (older module API) on the example data: each team that the example lists opens with its name, spend and cases. */
@RunWith(RobolectricTestRunner.class)
public class TeamInfoActivityTest {

    /**
     * Teams 1 and 2 are opened one after the other on the same server, so each page must show its
     * own record.
     */
    @Test
    public void eachListedTeamShowsItsNameSpendAndCases() throws Exception {
        ApiServer server = LocalServer.start(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8));
        try {
            ActivityController<TeamInfoActivity> first = open("1");
            // nameAndSpend joins two ";"-terminated texts, so the expected value is the name
            // followed by the average spend.
            assertEquals("白纱婚礼团队;人均8800元;", nameAndSpend(first.get()));
            ((ListView) first.get().findViewById(R.id.discovery_info_list)).setSelection(1); // as a finger scrolls down to the cases
            View tile = first.get().findViewById(R.id.item_include_discovery_picture_case2);
            // The second case tile is only laid out after the scroll, so the test waits until it
            // is on screen.
            ServerReplies.until(() -> tile.getGlobalVisibleRect(new Rect()));
            assertEquals("海边日落婚礼;", Finger.shownTexts(tile.findViewById(R.id.item_include_name)));
            first.pause().stop().destroy();

            ActivityController<TeamInfoActivity> second = open("2");
            assertEquals("海风摄影团队;人均5000元;", nameAndSpend(second.get()));
            second.pause().stop().destroy();
        } finally {
            // Logout happens before the server stops, matching the teardown of logged-in tests.
            ServerReplies.logOut();
            server.stop();
        }
    }

    // Job: a team priced per person only (its team price left empty) opens its description with that price.
    @Test
    public void aTeamPricedPerPersonShowsItInItsDescription() throws Exception {
        // price_team is empty and price_person is '300', so the description must fall back to the
        // per-person price.
        ApiServer server = LocalServer.startOnExample("{'team': [{'id': '3', 'team': {'team_id': '3', 'team_name': '小满团队',"
                + " 'price_team': '', 'price_person': '300'}}]}");
        try {
            ActivityController<TeamInfoActivity> team = open("3");
            // Tapping the description row starts TeamInfoDescActivity, which is rebuilt from the
            // recorded intent after idling.
            Finger.tap(team.get().findViewById(R.id.shop_info_description_rl));
            shadowOf(Looper.getMainLooper()).idle();
            ActivityController<TeamInfoDescActivity> desc = Robolectric.buildActivity(TeamInfoDescActivity.class,
                    shadowOf(team.get()).getNextStartedActivity()).setup();
            // With only the per-person price set, the service price reads "300元起;".
            assertEquals("300元起;", Finger.shownTexts(desc.get().findViewById(R.id.discovery_team_desc_service_price_content)));
            desc.pause().stop().destroy();
            team.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Opens the team as the teams' list does, once it has loaded. */
    private static ActivityController<TeamInfoActivity> open(String id) {
        // The team is started from a plain activity so its intent matches how start builds it.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        TeamInfoActivity.start(from, id);
        ActivityController<TeamInfoActivity> controller = Robolectric.buildActivity(TeamInfoActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // A non-empty name marks the team as loaded; the controller is returned so callers can
        // tear the page down.
        ServerReplies.until(() -> ((TextView) controller.get().findViewById(R.id.shop_info_name)).length() > 0);
        return controller;
    }

    /**
     * Concatenates the name and the average spend as shown, e.g. "海风摄影团队;" plus "人均5000元;".
     */
    private static String nameAndSpend(TeamInfoActivity team) {
        return Finger.shownTexts(team.findViewById(R.id.shop_info_name)) + Finger.shownTexts(team.findViewById(R.id.shop_info_average_consume));
    }
}
