/*
 * Tests the planner list of WeddingPlannerActivity under its dropMenu filter tabs, against a local
 * server. DATA is a template whose PLANNERS marker is replaced per test with planner records, so
 * the servers differ only in their planners. Layout checks compare on-screen rectangles that
 * shown() returns, and list checks read the activity's items and recyclerView directly.
 */
package com.peltebex.wedqq.serviceappoint;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.layoutview.StateLayout;
import com.peltebex.wedqq.serviceappoint.bean.WeddingPlanBean;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.network.BaseHttpClient;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The planner list (婚礼统筹师): its planners as rows under the filter tabs, or, with none, its empty state there. */
@RunWith(RobolectricTestRunner.class)
public class WeddingPlannerActivityTest {

    /**
     * PLANNERS sits inside the planner array, so replacing it with "" yields 'planner': [], an
     * empty list. Each route's reply is wrapped in the default envelope with iRet 1 for success.
     */
    private static final String DATA = "{'envelopes': {'default': {'data': 'data', 'message': 'info',"
            + " 'success': {'iRet': '1'}, 'failure': {'iRet': '0'}}},"
            + " 'routes': {'v1/planner/list': {'action': 'one', 'collection': 'planner_filter', 'join': {"
            + "   'lists': {'collection': 'planner', 'on': 'filter_id', 'match': {'style_id': '0', 'province': '0'}},"
            + "   'total': {'collection': 'planner', 'on': 'filter_id', 'count': true, 'match': {'style_id': '0', 'province': '0'}}}}},"
            + " 'records': {'planner_filter': [{'id': '1', 'style': [{'id': '5', 'simple_title': '复古', 'name': '复古婚礼'}],"
            + "   'province': [{'id': '330000', 'name': '浙江省'}]}], 'planner': [PLANNERS]}}";

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
    }

    /**
     * Fails the test if the view has no visible part, and otherwise returns its visible rectangle
     * in global coordinates.
     */
    private static Rect shown(View view) {
        Rect shown = new Rect();
        assertTrue(view.getGlobalVisibleRect(shown));
        return shown;
    }

    // Job: with no planners the empty state takes the whole place of the list under the filter tabs; with planners
    // they show there as rows, inside it.
    @Test
    public void theEmptyStateFillsTheListsPlaceAndPlannersShowAsRows() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Two runs: first with no planners, then with two. Each run gets its own server and
        // activity.
        for (String planners : new String[] {"", "{'id': '21', 'filter_id': '1', 'name': '王一', 'year': '3', 'region_name': '杭州市'},"
                + " {'id': '22', 'filter_id': '1', 'name': '李二', 'year': '10', 'region_name': '南京市'}"}) {
            ApiServer server = LocalServer.start(DATA.replace("PLANNERS", planners));
            try {
                // The static shared client is reset in each run because each run starts a new
                // server.
                BaseHttpClient.instance = null;
                ActivityController<WeddingPlannerActivity> controller = Robolectric.buildActivity(WeddingPlannerActivity.class).setup();
                WeddingPlannerActivity page = controller.get();
                // The list's place: the page below the filter tabs, down to the window's bottom.
                View below = ((ViewGroup) page.findViewById(R.id.dropMenu)).getChildAt(2);
                Rect content = shown(page.findViewById(android.R.id.content));
                // The place spans the content's full width, from the top of the area below the
                // tabs down to the content's bottom.
                Rect place = new Rect(content.left, shown(below).top, content.right, content.bottom);
                StateLayout state = (StateLayout) below.findViewById(R.id.mStateLayout);
                if (planners.isEmpty()) {
                    // The StateLayout's last child is taken as the empty-state view.
                    View emptyState = state.getChildAt(state.getChildCount() - 1);
                    ServerReplies.until(() -> emptyState.isShown());
                    // Equal rectangles mean the empty state covers the list's place exactly, with
                    // no gap and no overflow.
                    assertEquals(place, shown(emptyState));
                } else {
                    ServerReplies.until(() -> page.items.size() == 2);
                    for (int row = 1; row <= 2; row++) {
                        // Children 1 and 2 are checked as the two planner rows. Each must lie
                        // inside the place and have a visible height.
                        View planner = page.recyclerView.getChildAt(row);
                        assertTrue(place.contains(shown(planner)) && shown(planner).height() > 0);
                    }
                    // In row 1, the second child holds the texts, and its first text is the
                    // planner's name.
                    ViewGroup texts = (ViewGroup) ((ViewGroup) page.recyclerView.getChildAt(1)).getChildAt(1);
                    assertEquals("王一", ((TextView) texts.getChildAt(0)).getText().toString());
                }
                // The activity is torn down before this run's server stops and the next run
                // begins.
                controller.pause().stop().destroy();
            } finally {
                server.stop();
            }
        }
    }

    // Job: a style chosen by a finger in the 擅长风格 menu lists only the planners of that style.
    @Test
    public void aChosenStyleListsItsPlanners() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // The planners differ only in style_id; only 5 matches the style in the filter record.
        ApiServer server = LocalServer.start(DATA.replace("PLANNERS", "{'id': '21', 'filter_id': '1', 'style_id': '5', 'name': '王一'},"
                + " {'id': '22', 'filter_id': '1', 'style_id': '6', 'name': '李二'}"));
        try {
            BaseHttpClient.instance = null;
            WeddingPlannerActivity page = Robolectric.buildActivity(WeddingPlannerActivity.class).setup().get();
            ServerReplies.until(() -> page.items.size() == 2);
            ViewGroup menu = (ViewGroup) page.findViewById(R.id.dropMenu);
            // Tapping the first tab opens the style menu.
            Finger.tap(((ViewGroup) menu.getChildAt(0)).getChildAt(0));
            ViewGroup styles = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(2)).getChildAt(0);
            ServerReplies.until(() -> styles.getChildAt(1) != null && styles.getChildAt(1).isShown());
            // The test taps the grid's child 1, and the assertions below expect only the planner
            // with style_id 5 to remain.
            Finger.tap(styles.getChildAt(1));
            // a grid's click comes after its pressed state
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The wait is only for a non-empty list, so the exact count of 1 is asserted
            // separately and catches an unfiltered reply.
            ServerReplies.until(() -> page.items.size() > 0);
            assertEquals(1, page.items.size());
            assertEquals("王一", ((WeddingPlanBean) page.items.get(0)).name);
            assertTrue(shown(page.recyclerView.getChildAt(1)).height() > 0);
        } finally {
            server.stop();
        }
    }
}
