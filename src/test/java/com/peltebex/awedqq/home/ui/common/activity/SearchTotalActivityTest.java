/*
 * Drives SearchTotalActivity against a local example server holding hotels, companies and teams.
 * In each kind exactly one name holds 海. The tests check three things: a search lists only the
 * matching merchants under their section titles; typing alone suggests only the matching names;
 * and a searched word appears in the history once the box is cleared.
 */
package com.peltebex.awedqq.home.ui.common.activity;

import android.os.Looper;
import android.widget.EditText;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 总搜索: a searched word lists the hotels, companies and teams whose names hold it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTotalActivityTest {

    // Job: a word typed and 搜索 touched shows, under 婚礼场地, 婚礼服务 and 婚礼表演, the merchants whose names hold it, and no other.
    @Test
    public void aSearchedWordListsTheMerchantsThatHoldIt() throws Exception {
        // Each kind has one name with 海 and one without, so the filter on every kind is tested.
        ApiServer server = LocalServer.startOnExample("{'hotellist': [{'id': '1', 'hotel_id': '1', 'hotel_name': '海景酒店'}, {'id': '2', 'hotel_id': '2', 'hotel_name': '森林酒店'}],"
                + " 'companylist': [{'id': '1', 'company_id': '1', 'company_name': '花间婚礼策划'}, {'id': '2', 'company_id': '2', 'company_name': '海岸婚纱摄影'}],"
                + " 'teamlist': [{'id': '1', 'team_id': '1', 'team_name': '海风摄影团队'}, {'id': '2', 'team_id': '2', 'team_name': '白纱婚礼团队'}]}");
        try {
            SearchTotalActivity screen = Robolectric.buildActivity(SearchTotalActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.etSearch)).setText("海");
            // Pressing the top bar button after typing starts the full search.
            Finger.tap(screen.findViewById(R.id.top_bar_right_cancel));
            shadowOf(Looper.getMainLooper()).idle();
            // The test waits until the team match shows, then reads the whole result view once.
            ServerReplies.until(() -> Finger.shownTexts(screen.findViewById(R.id.search_total)).contains("海风摄影团队"));
            String shown = Finger.shownTexts(screen.findViewById(R.id.search_total));
            // The shown text is passed as the failure message, so a failing check prints
            // everything on screen.
            for (String name : new String[]{"婚礼场地", "海景酒店", "婚礼服务", "海岸婚纱摄影", "婚礼表演"}) assertTrue(shown, shown.contains(name));
            // One name from each kind that lacks 海 must not appear.
            for (String name : new String[]{"森林酒店", "花间婚礼策划", "白纱婚礼团队"}) assertFalse(shown, shown.contains(name));
        } finally {
            server.stop();
        }
    }

    // Job: a word typed suggests the names of the hotels, companies and teams that hold it, and no other.
    @Test
    public void aTypedWordSuggestsTheNamesThatHoldIt() throws Exception {
        // These records carry no ids, since only the suggested names are checked.
        ApiServer server = LocalServer.startOnExample("{'hotellist': [{'id': '1', 'hotel_name': '海景酒店'}, {'id': '2', 'hotel_name': '森林酒店'}],"
                + " 'companylist': [{'id': '1', 'company_name': '花间婚礼策划'}, {'id': '2', 'company_name': '海岸婚纱摄影'}],"
                + " 'teamlist': [{'id': '1', 'team_name': '海风摄影团队'}, {'id': '2', 'team_name': '白纱婚礼团队'}]}");
        try {
            SearchTotalActivity screen = Robolectric.buildActivity(SearchTotalActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.etSearch)).setText("海");
            ServerReplies.until(() -> Finger.shownTexts(screen.findViewById(R.id.lvNetData)).contains("海风摄影团队"));
            // The suggestions show in hotel, company, team order, each ending in ";".
            assertEquals("海景酒店;海岸婚纱摄影;海风摄影团队;", Finger.shownTexts(screen.findViewById(R.id.lvNetData)));
        } finally {
            server.stop();
        }
    }

    // Job: a word searched shows in the history once the search box is cleared (删除).
    @Test
    public void aSearchedWordShowsInTheHistoryOnceTheBoxIsCleared() throws Exception {
        ApiServer server = LocalServer.startOnExample("{'hotellist': [{'id': '1', 'hotel_id': '1', 'hotel_name': '海景酒店'}]}");
        try {
            ActivityController<SearchTotalActivity> controller = Robolectric.buildActivity(SearchTotalActivity.class).setup();
            SearchTotalActivity screen = controller.get();
            ((EditText) screen.findViewById(R.id.etSearch)).setText("海");
            Finger.tap(screen.findViewById(R.id.top_bar_right_cancel));
            shadowOf(Looper.getMainLooper()).idle();
            // The test waits for the search result before clearing, so the word has been searched
            // and can be kept.
            ServerReplies.until(() -> Finger.shownTexts(screen.findViewById(R.id.search_total)).contains("海景酒店"));
            // Tapping llDel clears the search box, and the history takes the screen.
            Finger.tap(screen.findViewById(R.id.llDel));
            shadowOf(Looper.getMainLooper()).idle();
            // The history lists the searched word 海.
            assertTrue(Finger.shownTexts(screen.findViewById(R.id.lvHistory)).contains("海;"));
            // The controller's teardown ends the activity before the server stops.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
