/*
 * Tests the spec picker in two ways: fed by a sticky DataPlanSpecEvent as the plan detail feeds
 * it, and reached from a plan detail running on a local server seeded with the example's plans.
 * The first checks the headline, the chosen-spec line and the area list of spec b, then that a
 * card opens the full list and submit returns the type. The second swipes the card gallery with
 * drag, which sends down, move and up events through the window.
 */
package com.peltebex.wedqq.plan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.eventbus.DataPlanSpecEvent;
import com.peltebex.wedqq.location.data.LocationStore;
import com.peltebex.wedqq.splash.SplashActivity;
import com.peltebex.wedqq.testing.Finger;
import com.peltebex.wedqq.testing.LocalServer;
import com.peltebex.wedqq.testing.ServerReplies;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.core.LoginSession;
import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a plan's spec: it opens on the spec chosen so far, submits its type, and a card opens that spec's full list. */
@RunWith(RobolectricTestRunner.class)
public class PlanSpecActivityTest {

    @After
    public void tearDown() {
        SplashActivity.splashState = null;
        LoginSession.clear(RuntimeEnvironment.getApplication());
        // Sticky events stay on the default bus after a test; removing them keeps one test's specs
        // from reaching another test's picker.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void opensOnTheChosenSpecAndSubmitsIt() {
        Activity detail = PlanDetailActivityTest.loggedIn();
        // Spec a has one area and no description; spec b has a description and three areas, which
        // is what the area list should count.
        String specs = "[{\"type\":\"a\",\"title\":\"基础\",\"price\":\"8000\",\"background_color\":\"#ffffff\",\"area\":[{\"title\":\"舞台\"}]},"
                + "{\"type\":\"b\",\"title\":\"豪华\",\"price\":\"12000\",\"description\":\"豪华款\",\"background_color\":\"#ffeeee\","
                + "\"area\":[{\"title\":\"舞台\"},{\"title\":\"花艺\"},{\"title\":\"灯光\"}]}]";
        // As the plan detail does: the specs go on the bus, then the picker starts.
        EventBus.getDefault().postSticky(new DataPlanSpecEvent(specs, "77"));
        // Opens with b as the spec chosen so far, which the headline, the chosen line and the area
        // list below all reflect.
        PlanSpecActivity.start(detail, "77", "b");
        PlanSpecActivity screen = Robolectric.buildActivity(PlanSpecActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The spec cards in the gallery carry tv_title too: the headline is the one before the subtitle.
        View subtitle = screen.findViewById(R.id.tv_subtitle);
        ViewGroup info = (ViewGroup) subtitle.getParent();
        assertEquals("套餐二：豪华", ((TextView) info.getChildAt(info.indexOfChild(subtitle) - 1)).getText().toString());
        assertEquals("豪华款", ((TextView) subtitle).getText().toString());
        assertEquals("您已选择：豪华组合", ((TextView) screen.findViewById(R.id.tv_choose_name)).getText().toString());
        // Three rows, one for each area of spec b.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_menu)).getAdapter().getItemCount());

        // A spec card opens the full list of that spec.
        RecyclerView gallery = (RecyclerView) screen.findViewById(R.id.rv_top);
        // The gallery gets a layout pass at 1080×800 by hand; without one,
        // findViewHolderForAdapterPosition returns null.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1080, 800);
        // Position 1 is spec b's card.
        gallery.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeddingDetailListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("77", list.getStringExtra("id"));
        assertEquals("b", list.getStringExtra("type"));

        screen.findViewById(R.id.tv_submit).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(8225, shadowOf(screen).getResultCode());
        // Spec b is still the one returned: opening a card's list did not change the chosen spec.
        assertEquals("b", shadowOf(screen).getResultIntent().getStringExtra("spec_type"));
    }

    // Job: on the example's plan, 选择规格 opens the spec cards and a finger swiping to the second card shows its spec.
    @Test
    public void theExamplesSecondSpecShowsAfterASwipe() throws Exception {
        JsonObject example = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        ApiServer server = LocalServer.startOnExample(("{'users': [{'id': '7', 'token': 't-1'}], 'plan': " + example.getAsJsonObject("records").get("plan") + "}").replace('"', '\''));
        try {
            Activity from = PlanDetailActivityTest.loggedIn();
            LocationStore.put("hladcode", "310000");
            PlanDetailActivity.launch(from, "1");
            PlanDetailActivity detail = Robolectric.buildActivity(PlanDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            TextView name = detail.findViewById(R.id.tv_title);
            ServerReplies.until(() -> "海岛草坪婚礼".equals(name.getText().toString()));
            View sku = detail.findViewById(R.id.ll_choose_sku);
            drag(sku, 160, 300, 160, 100); // the row sits under the bottom bar until the page goes up
            // Tapped only after the drag has moved the row up into view.
            Finger.tap(sku);
            shadowOf(Looper.getMainLooper()).idle();
            PlanSpecActivity screen = Robolectric.buildActivity(PlanSpecActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView gallery = screen.findViewById(R.id.rv_top);
            Rect shown = new Rect();
            // True when some part of the gallery shows; the rect then gives the window points for
            // the swipe.
            assertTrue(gallery.getGlobalVisibleRect(shown));
            // From 20 px inside the right edge to 20 px inside the left, along the middle, so the
            // next card moves in.
            drag(gallery, shown.right - 20, shown.centerY(), shown.left + 20, shown.centerY());
            // Two seconds of main-looper time let the scroll started by the swipe run out before
            // the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            String texts = Finger.shownTexts(gallery.getRootView());
            assertTrue(texts, texts.contains("豪华版;另加花艺与跟拍;¥32800;") && texts.endsWith("提交;")); // the card whole, 提交 still in the window
            assertTrue(texts, texts.contains("您已选择：豪华版组合;"));
            drag(gallery, 160, shown.bottom, 160, shown.top); // the page up, to the spec's words under the cards
            texts = Finger.shownTexts(gallery.getRootView());
            assertTrue(texts, texts.contains("套餐二：豪华版;另加花艺与跟拍;"));
        } finally {
            server.stop();
        }
    }

    /** A finger moved through the view's window from one point to another in steps of 20 px. */
    private static void drag(View view, int x0, int y0, int x1, int y1) {
        // Events go to the root view, so all points are in window coordinates.
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // Steps are the longer distance over 20. For drag(sku, 160, 300, 160, 100) that is 200 /
        // 20 = 10 moves, y falling 280, 260 … 100. Points under 20 px apart give 0 steps: no move,
        // just down then up.
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)) / 20;
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            // Moves are 16 ms apart; multiplying before dividing lets the last step land exactly
            // on the end point.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // The up comes 16 ms after the last move, at the end point.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * steps + 16, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
