/*
 * Robolectric tests of the city choice, run against a local API server whose routes, envelope and
 * records come from inline JSON. Each test marks the splash as done, drops the shared HTTP client
 * so a new one is built for this server, and launches the page for a result from a blank activity.
 * It then waits with ServerReplies.until for the server's answer to reach the page. The first test
 * drives the search box and taps on results. The second checks that a refused city list still
 * leaves the list on screen. tearDown clears the splash flag that both tests set.
 */
package com.peltebex.wedqq.appointment;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mcxtzhang.indexlib.cityselectebean.RegionInfo;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city (the shop choice's 城市): the search's results, or its word that none was found, over the city list. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityActivityTest {

    @After
    public void tearDown() {
        // The static flag outlives the test, so it is cleared here and a later test does not start
        // with it set.
        SplashActivity.splashState = null;
    }

    /**
     * Fails unless the view has some part on screen. It returns that part in window coordinates,
     * which assertCovers compares.
     */
    private static Rect shown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        return shown;
    }

    /** Over the list: drawn after it in the same frame, opaque, and showing over all of the list's part. */
    private static void assertCovers(View over, View list) {
        // Both views must share one parent, and a higher child index means the parent draws over
        // after list, so it lies on top.
        ViewGroup frame = (ViewGroup) list.getParent();
        assertSame(frame, over.getParent());
        assertTrue(frame.indexOfChild(over) > frame.indexOfChild(list));
        // A missing or see-through background fails, because the list would show through the
        // overlay.
        assertTrue(over.getBackground() != null && over.getBackground().getOpacity() == PixelFormat.OPAQUE);
        assertTrue(shown(over).contains(shown(list)));
    }

    // Job: a search with a match lists the city over the city list; one with no match says so over the list, and a
    // finger there picks nothing (not the earlier result under the word); a finger on a result picks that city.
    @Test
    public void theSearchShowsOverTheListAndAFingerPicksAResult() throws Exception {
        // The page is launched as though the splash had already run; tearDown undoes this.
        SplashActivity.splashState = "isSplashInit";
        // Answers are wrapped with data under data, the message under info, and iRet 1 for
        // success. The one open-city record holds group H with two cities and group N with one.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/all/open/city': {'action': 'one', 'collection': 'all_open_city'}},"
                + " 'records': {'all_open_city': [{'id': '1', 'pinyin': [{'pinyin': 'H', 'region': [{'name': '杭州', 'code': '330100'},"
                + "   {'name': '合肥', 'code': '340100'}]}, {'pinyin': 'N', 'region': [{'name': '南京', 'code': '320100'}]}]}]}}");
        try {
            // Dropping the cached client makes the page's request go through a client built after
            // this server started.
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            ChooseCityActivity.launchForResult(from, "330100");
            ActivityController<ChooseCityActivity> controller = Robolectric.buildActivity(
                    ChooseCityActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            ChooseCityActivity page = controller.get();
            RecyclerView cities = page.findViewById(R.id.recycle_city_info);
            // 2 + 3 is the answer's two pinyin groups plus its three cities. Until the adapter
            // holds that many items, the list has not loaded.
            ServerReplies.until(() -> cities.getAdapter().getItemCount() == 2 + 3);
            EditText search = page.findViewById(R.id.etSearch);
            ListView results = page.findViewById(R.id.listview_search_result);

            search.setText("南");
            // Runs the main looper's queued work so the search's filtering and layout are done
            // before the views are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertCovers(results, cities);
            // The Nanjing row is kept so it can be tapped later, once a search with no match has
            // replaced the results.
            View nanjing = results.getChildAt(0);
            assertEquals("南京", ((TextView) nanjing).getText().toString());

            search.setText("北京");
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup empty = page.findViewById(R.id.empty_view);
            assertCovers(empty, cities);
            TextView word = (TextView) empty.getChildAt(0);
            assertEquals("没有找到相关结果", word.getText().toString());
            assertTrue(shown(empty).contains(shown(word)));
            // This taps the stale Nanjing row, which now lies under the empty view. The page must
            // not pick it.
            Finger.tap(nanjing);
            // The 300 ms lets any delayed click handling run before the page is checked as still
            // open.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertFalse(page.isFinishing());

            // Searching again brings the result back. Tapping its first row must finish the page
            // with Nanjing's RegionInfo (code 320100) in the region_data extra and result code
            // 8257.
            search.setText("南");
            shadowOf(Looper.getMainLooper()).idle();
            Finger.tap(results.getChildAt(0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(page.isFinishing());
            assertEquals(8257, shadowOf(page).getResultCode());
            assertEquals("320100", ((RegionInfo) shadowOf(page).getResultIntent().getSerializableExtra("region_data")).code);
            // Ends the activity's lifecycle before the server stops.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    // Job: when the server refuses the open cities, the page still shows its list (the located city's row), not the
    // loading view, which stayed over it: no city could be chosen.
    @Test
    public void aRefusedCityListLeavesThePageUsable() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // This route has a failure text and an empty collection, so the city request comes back
        // refused.
        ApiServer server = LocalServer.start("{'envelopes': {'default': {'data': 'data', 'message': 'info',"
                + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
                + " 'routes': {'v1/all/open/city': {'action': 'one', 'collection': 'all_open_city', 'failure': '暂无开通城市'}},"
                + " 'records': {'all_open_city': []}}");
        try {
            BaseHttpClient.instance = null;
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            ChooseCityActivity.launchForResult(from, "330100");
            ActivityController<ChooseCityActivity> controller = Robolectric.buildActivity(
                    ChooseCityActivity.class, shadowOf(from).getNextStartedActivity()).setup();
            RecyclerView cities = controller.get().findViewById(R.id.recycle_city_info);
            // getGlobalVisibleRect is true only once the list is visible and not clipped away.
            ServerReplies.until(() -> cities.getGlobalVisibleRect(new Rect()));
            // Checked again so that the test fails if the wait ended without the list showing.
            assertTrue(cities.getGlobalVisibleRect(new Rect()));
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
