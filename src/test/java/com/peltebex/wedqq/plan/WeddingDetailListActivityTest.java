/*
 * Tests the full list of a spec's components. The first test starts the screen for plan 77 spec b,
 * hands it a reply through PlanDetailActivityTest.answer, lays the lists out by hand and checks
 * the left group menu, the flat right list with its per-group dividers and material line, and
 * group selection on tap. The second runs the screen on a local server seeded with components of
 * two plans and checks that only the asked plan and spec show.
 */
package com.peltebex.wedqq.plan;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.plan.bean.PlanSpecComponentItem;
import com.peltebex.wedqq.plan.bean.WeddingDetailListBean;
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

import java.io.IOException;

import app.core.LoginSession;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A spec's full list: the server's groups fill the left menu and one flat right list, each group's last row without a divider, and a group tap selects it. */
@RunWith(RobolectricTestRunner.class)
public class WeddingDetailListActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
    }

    @Test
    public void groupsFillBothListsAndATapSelectsAGroup() throws IOException {
        Activity spec = PlanDetailActivityTest.loggedIn();
        WeddingDetailListActivity.start(spec, "77", "b");
        // The screen is built from the intent that start put out, so it carries plan 77 and spec
        // b.
        WeddingDetailListActivity screen = Robolectric.buildActivity(WeddingDetailListActivity.class, shadowOf(spec).getNextStartedActivity()).setup().get();

        // Two groups: 舞台 with three children and 花艺 with two, so the left menu has 2 rows and the
        // right list 5, with rows 3 and 4 in group 1.
        PlanDetailActivityTest.answer(screen, "REQUEST_WEDDING_DETAIL_LIST", WeddingDetailListBean.class, "/v1/plan/77/components",
                "{\"iRet\":\"1\",\"data\":{\"list\":[{\"title\":\"舞台\",\"children\":[{\"title\":\"背景\",\"num\":\"1\"},{\"title\":\"灯光\"},{\"title\":\"地毯\"}]},"
                        + "{\"title\":\"花艺\",\"children\":[{\"title\":\"手捧花\"},{\"title\":\"桌花\",\"spec\":\"鲜花\"}]}]}}");
        assertEquals(View.VISIBLE, screen.leftMenu.getVisibility());
        assertEquals(2, screen.leftAdapter.getItemCount());
        assertEquals(5, screen.rightAdapter.getItemCount());
        assertEquals(1, screen.rightAdapter.getGroupPosition(3));

        RecyclerView right = screen.rightMenu;
        // Laid out by hand so the right list's view holders exist to be read.
        layout(right);
        assertEquals("背景", ((TextView) right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Row 0, not last in its group, keeps its divider, while row 2, the last of 舞台, has none.
        assertEquals(View.VISIBLE, right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, right.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.line).getVisibility());
        // Row 3, 手捧花, has no spec, so its material line is gone; row 4 shows 桌花's spec 鲜花.
        assertEquals(View.GONE, right.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_goods_material).getVisibility());
        assertEquals("鲜花", ((TextView) right.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_goods_material)).getText().toString());

        layout(screen.leftMenu);
        // Clicking group 1 in the left menu selects it and drops the selection from group 0.
        screen.leftMenu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(((PlanSpecComponentItem) screen.leftAdapter.getItems().get(1)).selected);
        assertFalse(((PlanSpecComponentItem) screen.leftAdapter.getItems().get(0)).selected);
    }

    // Job: a plan's spec opens that plan's components of that spec, whoever asks (they name no user).
    @Test
    public void theSpecsComponentsOfThePlanShow() throws Exception {
        SplashActivity.splashState = "isSplashInit";
        // Plan 1 has components of type 1 (仪式区, 花门) and type 2 (晚宴区, 长桌), and plan 2 has type 1
        // (舞台, 灯光). Plan 1 spec 1 should show only 花门.
        ApiServer server = LocalServer.startOnExample("{'users': [{'id': '1', 'username': 'Lin', 'token': 't-1'}],"
                + " 'plan_component': [{'id': '1', 'plan_id': '1', 'type': '1', 'title': '仪式区', 'children': [{'title': '花门', 'num': '1'}]},"
                + " {'id': '2', 'plan_id': '1', 'type': '2', 'title': '晚宴区', 'children': [{'title': '长桌'}]},"
                + " {'id': '3', 'plan_id': '2', 'type': '1', 'title': '舞台', 'children': [{'title': '灯光'}]}]}");
        try {
            ServerReplies.logIn();
            Activity from = Robolectric.buildActivity(Activity.class).create().get();
            WeddingDetailListActivity.start(from, "1", "1");
            // visible() attaches the window, so the right list lays out and its child count grows.
            WeddingDetailListActivity screen = Robolectric.buildActivity(WeddingDetailListActivity.class, shadowOf(from).getNextStartedActivity()).setup().visible().get();
            // rightMenu is checked for null before its children are counted.
            ServerReplies.until(() -> screen.rightMenu != null && screen.rightMenu.getChildCount() > 0);
            String shown = Finger.shownTexts(screen.getWindow().getDecorView());
            assertTrue(shown, shown.contains("花门;"));
            // 长桌 belongs to the other spec of plan 1 and 灯光 to plan 2, so neither may show.
            assertFalse(shown, shown.contains("长桌") || shown.contains("灯光"));
        } finally {
            server.stop();
        }
    }

    /**
     * Measures and lays out at 1000×3000, tall enough that every row of these short lists gets a
     * view holder.
     */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
    }
}
